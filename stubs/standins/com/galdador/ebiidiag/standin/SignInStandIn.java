package com.galdador.ebiidiag.standin;

import android.net.Uri;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in service, written for this project's runs and tests; it is not that service.
 * An HTTP server on 127.0.0.1 serves the OAuth2 token endpoint: it exchanges the codes it handed out, and
 * the refresh tokens it issued, for a token JSON whose id_token is a JWT carrying the profile it was given.
 * Under Robolectric it also plays the user on the authorize page: signIn sends the WebView to the redirect URL.
 */
public class SignInStandIn implements AutoCloseable {
    public final List<Map<String, String>> requests = new ArrayList<>();
    private final HttpServer server;
    private final Set<String> codes = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final String uuid, email, name, surname;

    public SignInStandIn(String uuid, String email, String name, String surname) throws IOException {
        this.uuid = uuid;
        this.email = email;
        this.name = name;
        this.surname = surname;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth2/token", this::token);
        server.start();
    }

    public String tokenUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oauth2/token";
    }

    /** The user signs in on the page that the WebView loaded: it is sent to the page's redirect_uri with a new code. */
    public void signIn(WebView webView) {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        String redirect = Uri.parse(shadow.getLastLoadedUrl()).getQueryParameter("redirect_uri");
        String code = UUID.randomUUID().toString();
        codes.add(code);
        String url = redirect + "?code=" + code;
        if (!shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url)) webView.loadUrl(url);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        synchronized (requests) {
            requests.add(form);
        }
        String grant = form.get("grant_type");
        boolean known = "authorization_code".equals(grant) ? codes.remove(form.get("code"))
                : "refresh_token".equals(grant) && refreshTokens.contains(form.get("refresh_token"));
        String body;
        if (known) {
            String refresh = UUID.randomUUID().toString();
            refreshTokens.add(refresh);
            body = "{\"id_token\":\"" + idToken() + "\",\"access_token\":\"" + UUID.randomUUID()
                    + "\",\"refresh_token\":\"" + refresh + "\",\"expires_in\":3600,\"token_type\":\"Bearer\"}";
        } else {
            body = "{\"error\":\"invalid_grant\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(known ? 200 : 400, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String idToken() {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"sub\":\"" + uuid + "\",\"email\":\"" + email + "\",\"cognito:username\":\"" + name
                + "\",\"family_name\":\"" + surname + "\"}";
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString("unsigned".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
