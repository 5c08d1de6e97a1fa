package com.fr.report;

import com.fr.base.Module;
import com.fr.web.WebletCreator;
import com.fr.web.WebletFactory;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.Service;
import com.fr.web.core.service.AppletPrintService;
import com.fr.web.core.service.ApplicationService;
import com.fr.web.core.service.AttachmentService;
import com.fr.web.core.service.LoginUIExecuter;

/**
 * The report engine's module: its start registers the services of service4Register, the weblet
 * creators of webletCreator4Register and the login page of loginUIExecuter4Register.
 */
public class EngineModule implements Module {

    public void start() {
        // Services are registered first, then the weblet creators, then the login page writer.
        ReportDispatcher.registerGroupService(service4Register());
        WebletCreator[] creators = webletCreator4Register();
        for (int i = 0; i < creators.length; i++) {
            WebletFactory.registerWebletCreator(creators[i]);
        }
        LoginUIExecuter executer = loginUIExecuter4Register();
        // With no login writer, that registration is skipped.
        if (executer != null) {
            LoginUIExecuter.registerLoginUIExecuter(executer);
        }
    }

    /**
     * A new array on each call. AttachmentService is one shared instance, while the other two
     * services are created anew.
     */
    public Service[] service4Register() {
        return new Service[]{
                AttachmentService.getInstance(),
                new ApplicationService(),
                new AppletPrintService()
        };
    }

    public WebletCreator[] webletCreator4Register() {
        // Empty, so start registers no weblet creators.
        return new WebletCreator[0];
    }

    /**
     * @return the writer of the login page, or null when the module has none
     */
    public LoginUIExecuter loginUIExecuter4Register() {
        return null;
    }

    public void stop() {
    }

    public boolean isNeedReleaseResource() {
        return false;
    }
}
