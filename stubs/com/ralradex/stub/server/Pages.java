/* Stand-in for the game vendor's web pages (part of GameServer): a plain page for each page URL the SDK opens or
 * the online config names, the web login that forwards to its redirect, the chat page's script and the
 * images the online config names.
 */
package com.ralradex.stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class Pages {

    private static final String[][] PAGES = {
            {"/", "Gift center"},
            {"/usercenter/mainpage", "User center"},
            {"/usercenter/resetpsw", "Reset password"},
            {"/usercenter/bindaccount", "Bind account"},
            {"/pay/payinfo", "Web pay"},
            {"/terms.html", "Terms of service"},
            {"/privacy.html", "Privacy policy"},
            {"/chat/index.html", "Live chat"},
            {"/web/notice", "Notice"},
            {"/web/quit", "See you soon"},
            {"/web/bbs", "Forum"},
            {"/web/fbfans", "Fan page"},
            {"/web/fbactivity", "Facebook activity"},
            {"/web/share", "Share"},
            {"/web/update", "New version"},
    };

    static void install() {
        for (final String[] page : PAGES) {
            GameServer.on(page[0], new GameServer.Endpoint() {
                @Override
                public void handle(GameServer.Request r) throws Exception {
                    Accounts.Account a = Accounts.account(r);
                    String who = a == null ? "not signed in" : "signed in as " + a.gameUid;
                    r.page(page[1], who, r.exchange.getRequestURI().getRawQuery() == null ? "" : r.exchange.getRequestURI().getRawQuery());
                }
            });
        }
        // web login for the forum and web pay: cpid, gameid, redirect
        GameServer.on("/web/mloginAction", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (r.has("redirect")) {
                    r.redirect(r.get("redirect"));
                } else {
                    r.page("Signed in", "game " + r.get("gameid"));
                }
            }
        });
        GameServer.on("/js/fixupload.js", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                r.send(200, "application/javascript", "/* stand-in: nothing to fix */");
            }
        });
        // the images the online config names (its logo and share picture): one solid square each
        GameServer.on("/logo/", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (!r.path.equals("/logo/logo.png") && !r.path.equals("/logo/share.png")) {
                    r.send(404, "text/plain", "no such image");
                    return;
                }
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 48; x++) {
                    for (int y = 0; y < 48; y++) {
                        image.setRGB(x, y, new Color(0x33, 0x66, 0x99).getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                r.send(200, "image/png", png.toByteArray());
            }
        });
    }
}
