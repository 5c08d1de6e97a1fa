package com.fr.fs;

import com.fr.base.ArrayUtils;
import com.fr.bi.web.services.BIDataManagerService;
import com.fr.bi.web.services.BIReportService;
import com.fr.bi.web.services.BIService;
import com.fr.form.FormModule;
import com.fr.fs.web.service.FSLoadService;
import com.fr.fs.web.service.FSMainService;
import com.fr.fs.web.service.FSManagerService;
import com.fr.fs.web.service.FSService;
import com.fr.process.ProcessPlate;
import com.fr.web.core.Service;

/**
 * The platform module, which the servlet starts: the portal's sign-in and login, its main page
 * and its management commands; the analysis designer, its reports and its data manager. The embedded forms (the registration
 * form) are made by the form weblet creator, which the form module registers.
 */
public class FSModule extends FormModule {

    /**
     * Registers the services, the weblet creators and the login page, then plugs in the workflow
     * plate, once per start.
     */
    public void start() {
        // The form module's registrations come first. The plate is plugged in by being
        // constructed, and the object is not kept.
        super.start();
        new ProcessPlate();
    }

    public Service[] service4Register() {
        // The form module's services come first, followed by the platform's and the analysis
        // services in this order.
        return (Service[]) ArrayUtils.addAll(super.service4Register(), new Service[]{
                new FSLoadService(),
                new FSService(),
                new FSMainService(),
                new FSManagerService(),
                new BIService(),
                new BIReportService(),
                new BIDataManagerService()
        });
    }
}
