/*
 * Collects string parameters in a TreeMap so they iterate in name order, then hashes them together
 * with the secret to sign or check. Callers chain append calls on one SignatureUtil and finish
 * with signature() or verify(); appending the same key again replaces the earlier value.
 */
package com.branelia.pay.tongfang;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs and checks the parameters exchanged with the Tongfang sign-in app: the parameters sorted
 * by name as "k=v" joined by "&", then "&key=" and the client secret, as an MD5 hex digest.
 */
public class Encrypt {

    public static SignatureUtil sigutls(String secret) {
        return new SignatureUtil(secret);
    }

    public static class SignatureUtil {
        private final String secret;
        private final Map<String, String> params = new TreeMap<String, String>();

        public SignatureUtil(String secret) {
            this.secret = secret;
        }

        /**
         * Null values are dropped rather than signed as "null", so an absent optional parameter
         * leaves the digest unchanged.
         */
        public SignatureUtil append(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public SignatureUtil append(String key, long value) {
            return append(key, String.valueOf(value));
        }

        public SignatureUtil append(String key, Long value) {
            return append(key, value == null ? null : String.valueOf(value));
        }

        public String signature() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each pair ends with &, so the key part follows directly, e.g. a=1&b=2&key= plus
                // the secret.
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            sb.append("key=").append(secret);
            try {
                byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
                StringBuilder hex = new StringBuilder();
                for (byte b : d) {
                    // Masking to 0..255 writes negative bytes as two lowercase hex digits, giving
                    // a 32-character result.
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public boolean verify(String sig) {
            // Case is ignored, so an uppercase hex signature also matches; null never matches.
            return sig != null && sig.equalsIgnoreCase(signature());
        }
    }
}
