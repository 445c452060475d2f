package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Preference reads and writes that swallow every error. Encrypted values are stored as "enc1:"
 * plus base64 of a 12-byte IV followed by the AES/GCM ciphertext; the 256-bit key lives in the
 * app's own "lotv_key" preferences file.
 */
public final class PreferenceReader {

    /** Returns the string value, or null when it is absent or cannot be read. */
    public static String read(Context ctx, String file, String key) {
        try {
            return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Decrypts an "enc1:" value; null when absent, not "enc1:", or not decryptable. */
    public static String readEncrypted(Context ctx, String file, String key) {
        try {
            String stored = read(ctx, file, key);
            if (stored == null || !stored.startsWith("enc1:")) {
                return null;
            }
            byte[] payload = Base64.decode(stored.substring(5), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(ctx), new GCMParameterSpec(128, payload, 0, 12));
            return new String(cipher.doFinal(payload, 12, payload.length - 12), "UTF-8");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Encrypts and stores the value; true only once it has been written. */
    public static boolean tryStoreEncrypted(Context ctx, String file, String key, String value) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(ctx), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] payload = new byte[12 + sealed.length];
            System.arraycopy(iv, 0, payload, 0, 12);
            System.arraycopy(sealed, 0, payload, 12, sealed.length);
            String stored = "enc1:" + Base64.encodeToString(payload, Base64.NO_WRAP);
            return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, stored).commit();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void remove(Context ctx, String file, String key) {
        try {
            ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
        } catch (Throwable ignored) {
        }
    }

    /** Throws NullPointerException(message) for null, else returns the object. */
    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /** The install's key, made on first use. */
    private static synchronized SecretKeySpec secretKey(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("lotv_key", Context.MODE_PRIVATE);
        String saved = prefs.getString("aes", null);
        byte[] key;
        if (saved != null) {
            key = Base64.decode(saved, Base64.NO_WRAP);
        } else {
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString("aes", Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        }
        return new SecretKeySpec(key, "AES");
    }
}
