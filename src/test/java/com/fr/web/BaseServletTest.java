package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.ModuleContext;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.Service;
import com.fr.web.core.WebActionsDispatcher;

import java.io.File;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BaseServletTest {

    @Test
    public void startsTheModulesAndDispatchesOpAndCmd() throws Exception {
        WebServer.start();
        assertTrue(ModuleContext.isModuleStarted("com.fr.fs.FSModule"));
        assertTrue(new File(FRContext.getCurrentEnv().getPath()).getName().equals("WEB-INF"));
        ReportDispatcher.registerGroupService(new Service[]{new EchoService()});
        assertEquals("echo:hello:sid", WebServer.get("op=test_echo&cmd=echo&text=hello&sessionID=sid"));
        assertEquals("The cmd \"none\" is not supported.", WebServer.get("op=test_echo&cmd=none"));
        assertEquals("The op \"nothing\" is not supported.", WebServer.get("op=nothing&cmd=echo"));
    }

    private static class EchoService implements Service {
        public String actionOP() {
            return "test_echo";
        }

        public void process(HttpServletRequest req, HttpServletResponse res, String op, final String sessionID) throws Exception {
            WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, new ActionNoSessionCMD[]{new ActionNoSessionCMD() {
                public String getCMD() {
                    return "echo";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    res.getWriter().print("echo:" + req.getParameter("text") + ":" + sessionID);
                }
            }});
        }
    }
}
