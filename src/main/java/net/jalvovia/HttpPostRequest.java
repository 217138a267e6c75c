/*
 * Immutable description of a multipart POST: it wraps an HttpRequest for the URL, query, headers,
 * timeout and signing, and adds the part boundary, text form fields and file paths. The getters
 * delegate to the wrapped request, so HttpClient reads everything it needs from this one object,
 * and signing happens whenever buildUrl is called.
 */
package net.jalvovia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import hmacsigning.SigningException;

public final class HttpPostRequest {
    @NonNull
    private final HttpRequest request;

    /**
     * The boundary is both sent in the Content-Type header and written between parts, so it must
     * not appear inside any field value or file content.
     */
    @NonNull
    private final String boundary;

    @Nullable
    private final Map<String, String> formFields;

    @Nullable
    private final List<String> files;

    public HttpPostRequest(
            @NonNull HttpRequest request,
            @NonNull String boundary,
            @Nullable Map<String, String> formFields,
            @Nullable List<String> files
    ) {
        this.request = request;
        this.boundary = boundary;
        this.formFields = formFields;
        this.files = files;
    }

    @NonNull
    public String getBoundary() {
        return boundary;
    }

    @Nullable
    public Map<String, String> getFormFields() {
        // May be null, in which case HttpClient writes no form-field parts.
        return formFields;
    }

    @Nullable
    public List<String> getFiles() {
        // May be null, in which case HttpClient writes no file parts.
        return files;
    }

    @Nullable
    public Map<String, List<String>> getHeaders() {
        return request.getHeaders();
    }

    public int getTimeout() {
        return request.getTimeout();
    }

    @NonNull
    public URL buildUrl() throws UnsupportedEncodingException, MalformedURLException, SigningException {
        return request.buildUrl();
    }
}
