/*
 * Static helpers that save an app title in private shared preferences, AES-encrypt and decrypt
 * strings with a Base64-encoded key, and insert a hyphen into an ISSN. Encrypted output and
 * decryption input are both Base64 text, so encryptString's result goes back through decryptString
 * with the same key.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class ServiceUtils {

    /**
     * Name of the preferences file; APP_TITLE_KEY names the entry inside it.
     */
    private static final String SHARED_PREF_KEY = "JBSM_SHARED_PREF";
    private static final String APP_TITLE_KEY = "App_Title";
    private static final String AES = "AES";

    public static void saveAppTitle(Context context, String title) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(ServiceUtils.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ServiceUtils.APP_TITLE_KEY, title);
        // apply() writes to disk asynchronously and reports no failure; the new value can be read
        // from these preferences at once.
        editor.apply();
    }

    /**
     * The key is decoded from Base64, and its byte length (16, 24 or 32) selects the AES key size.
     * Cipher.getInstance("AES") uses the provider's default mode and padding. Returns Base64 text,
     * which Base64.DEFAULT wraps with line breaks. Returns null when any step throws, for example
     * on a key of the wrong length or null input.
     */
    public static String encryptString(String plainText, String key) {
        String encryptedText = null;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(AES);
            keyGenerator.init(256);

            SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), AES);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            final String encodedByte = Base64.encodeToString((cipher.doFinal(plainText.getBytes())), Base64.DEFAULT);
            encryptedText = encodedByte;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }

    /**
     * Reverses encryptString. Returns null on any failure, such as a wrong key, altered text or
     * null input. The decrypted bytes become a String in the platform default charset, matching
     * the getBytes() call in encryptString.
     */
    public static String decryptString(String encryptedText, String key) {
        String plainText = null;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(AES);
            keyGenerator.init(256);

            SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), AES);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            final String decodedByte = new String((cipher.doFinal(Base64.decode(encryptedText.getBytes(), Base64.DEFAULT))));
            plainText = decodedByte;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * Inserts a hyphen after the fourth character, so 12345678 becomes 1234-5678. Blank or null
     * input gives null. Non-blank input needs at least four characters, because insert(4) throws
     * otherwise. Text that already has a hyphen gets a second one.
     */
    public static String addHyphenInJournalISSN(String issn) {
        String formattedISSN;
        if(StringUtils.isNotBlank(issn)) {
            StringBuilder issnBuilder = new StringBuilder(issn);
            issnBuilder.insert(4, "-");
            formattedISSN = issnBuilder.toString();
        }else{
            formattedISSN = null;
        }
        return formattedISSN;
    }

}
