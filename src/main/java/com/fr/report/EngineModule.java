package com.fr.report;

import com.fr.base.Module;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.Service;
import com.fr.web.core.service.AppletPrintService;
import com.fr.web.core.service.ApplicationService;
import com.fr.web.core.service.AttachmentService;

/**
 * The report engine's module: its start registers the services of service4Register.
 */
public class EngineModule implements Module {

    public void start() {
        ReportDispatcher.registerGroupService(service4Register());
    }

    public Service[] service4Register() {
        return new Service[]{
                AttachmentService.getInstance(),
                new ApplicationService(),
                new AppletPrintService()
        };
    }

    public void stop() {
    }

    public boolean isNeedReleaseResource() {
        return false;
    }
}
