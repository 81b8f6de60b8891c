/*
 * Each public method passes its stream and model class to the one generic Parse, which decodes the
 * body as UTF-8, maps it with a shared Gson and refuses a null result.
 */
package pellarel.automation.entitymanagement.Core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import pellarel.automation.entitymanagement.Model.AcceptableVersion;
import pellarel.automation.entitymanagement.Model.AuthenticationToken;
import pellarel.automation.entitymanagement.Model.CommonResult;
import pellarel.automation.entitymanagement.Model.GloabalCommonResult;
import pellarel.automation.entitymanagement.Model.StatusResult;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reads reply bodies into the models. Every method throws for a null stream, a body that is not
 * JSON, or an empty body, so callers never get a null result back.
 */
public class GSONHelper {

    /**
     * A Gson instance holds no per-call state, so every parse, on any thread, shares this one.
     */
    private static final Gson gson = new Gson();

    public static AuthenticationToken ParseAuthenticationToken(InputStream content) {
        return Parse(content, AuthenticationToken.class);
    }

    public static AcceptableVersion ParseAcceptableVersion(InputStream content) {
        return Parse(content, AcceptableVersion.class);
    }

    public static CommonResult ParseCommonResult(InputStream content) {
        return Parse(content, CommonResult.class);
    }

    public static GloabalCommonResult ParseGloabalCommonResult(InputStream content) {
        return Parse(content, GloabalCommonResult.class);
    }

    public static StatusResult ParseStatusResult(InputStream content) {
        // GenericAsyncTask.ReadStatusResult catches the exception thrown here and builds its own
        // StatusResult with the HTTP status message instead.
        return Parse(content, StatusResult.class);
    }

    private static <T> T Parse(InputStream content, Class<T> type) {
        Reader reader = new InputStreamReader(content, Charset.forName("UTF-8"));
        T result = gson.fromJson(reader, type);
        // Gson returns null instead of throwing when the reader is empty, as with the empty byte
        // array ReadAll gives for a missing error stream.
        if (result == null)
            throw new JsonParseException("Empty reply, no " + type.getSimpleName());
        return result;
    }
}
