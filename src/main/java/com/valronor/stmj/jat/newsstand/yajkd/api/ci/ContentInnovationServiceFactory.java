package com.valronor.stmj.jat.newsstand.yajkd.api.ci;

import com.valronor.stmj.jat.newsstand.yajkd.api.ci.service.ContentInnovationService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ci.service.impl.ContentInnovationServiceImpl;

/**
 * This is a factory class for creating the content innovation service.
 */
public abstract class ContentInnovationServiceFactory {

    /**
     * This method returns the content innovation service.
     * @return ContentInnovationService
     */
    public static ContentInnovationService getContentInnovationService() {
        // Each call returns a new instance. Nothing is cached or shared between callers.
        return new ContentInnovationServiceImpl();
    }
}
