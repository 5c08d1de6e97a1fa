/*
 * Drives the report servlet over HTTP through WebServer, which starts one embedded server and
 * keeps cookies between requests. The tests cover module start-up and the error text for an
 * unsupported op or cmd. They also cover an attachment's upload, fetch in two formats and release,
 * and two answers of the application service.
 */
package com.fr.web;

import com.fr.base.ModuleContext;
import com.fr.util.Base64;
import com.fr.util.Consts;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BaseServletTest {

    @Test
    public void startsTheModulesAndDispatchesOpAndCmd() throws Exception {
        // start returns at once when the server already runs, and send calls it too, so these
        // tests can run in any order.
        WebServer.start();
        assertTrue(ModuleContext.isModuleStarted("com.fr.fs.FSModule"));
        // A known op with an unknown cmd and an unknown op each get their own error text.
        assertEquals("The cmd \"none\" is not supported.", WebServer.get("op=fr_attach&cmd=none"));
        assertEquals("The op \"nothing\" is not supported.", WebServer.get("op=nothing&cmd=ah_image"));
    }

    @Test
    public void attachmentIsUploadedFetchedAndReleased() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The PNG bytes go out as the POST body; the JSON answer names the new attachment's id.
        String id = new JSONObject(new String(WebServer.send("op=fr_attach&cmd=ah_upload&filename=a.png", png.toByteArray()), "UTF-8")).getString("attach_id");

        // Without a format the answer is the raw image bytes, decoded back to 30 by 20.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(WebServer.send("op=fr_attach&cmd=ah_image&id=" + id, null)));
        assertEquals(30, image.getWidth());
        assertEquals(20, image.getHeight());
        // format=base64 gives the Base64 text of the exact bytes uploaded.
        assertEquals(Base64.encode(png.toByteArray()), WebServer.get("op=fr_attach&cmd=ah_image&format=base64&id=" + id));

        WebServer.get("op=fr_attach&cmd=ah_release&id=" + id);
        // Once released, the same id answers an empty body.
        assertEquals(0, WebServer.send("op=fr_attach&cmd=ah_image&isAdjust=false&id=" + id, null).length);
    }

    @Test
    public void applicationIsNotRegisteredAndGivesItsHelpWebsite() throws Exception {
        // The answers are plain text: "false" and the help address.
        assertEquals("false", WebServer.get("op=fr_application&cmd=is_registered"));
        assertEquals(Consts.HELP_URL, WebServer.get("op=fr_application&cmd=get_help_website"));
    }
}
