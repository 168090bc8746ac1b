/*
 * Logging facade in which every method has an empty body, so calls are discarded whatever tag,
 * message or throwable is passed; no method reads the LOG flag.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils;

public class Log {

    static final boolean LOG = false;

    public static void info(String Tag, String string) {
    }

    public static void info(String Tag, String string, Throwable e) {
    }

    public static void warning(String Tag, String string) {
    }

    public static void warning(String Tag, String string, Throwable e) {
    }

    public static void error(String Tag, String string) {
    }

    public static void i(String Tag, String string) {
    }

}
