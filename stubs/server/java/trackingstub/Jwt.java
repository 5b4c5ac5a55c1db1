/*
 * Stand-in for the tracking server (not available here): HS256-signed tokens for its REST API.
 * Format: header.payload.signature, each part in STANDARD Base64 with padding (not base64url),
 * because the app decodes the payload with android.util.Base64.DEFAULT
 * (AllowedReportsUserConst.parseAllowedReportsByJWTToken). The signature is HMAC-SHA256 of
 * "header.payload" (the encoded ASCII text) with the server's random secret.
 */
package trackingstub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Jwt {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";

    private final byte[] secret;

    Jwt(byte[] secret) {
        this.secret = secret.clone();
    }

    String sign(JsonObject payload) {
        String content = encode(HEADER) + "." + encode(GSON.toJson(payload));
        return content + "." + Base64.getEncoder().encodeToString(hmac(content));
    }

    /**
     * The payload of a well-formed token signed by this server whose "exp" (epoch seconds) is
     * still ahead of nowSeconds; null otherwise.
     */
    JsonObject verify(String token, long nowSeconds) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] signature = Base64.getDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(signature, hmac(parts[0] + "." + parts[1]))) {
                return null;
            }
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!payload.has("exp") || payload.get("exp").getAsLong() <= nowSeconds) {
                return null;
            }
            return payload;
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    private static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] hmac(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(content.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
