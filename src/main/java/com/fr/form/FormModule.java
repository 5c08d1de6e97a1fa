/*
 * Extends the chart module's registrations with form support: the parent's services and weblet
 * creators are kept and the form ones are appended after them, and the login UI comes from the
 * form executer.
 */
package com.fr.form;

import com.fr.base.ArrayUtils;
import com.fr.chart.base.ChartModule;
import com.fr.web.FormLoginUIExecuter;
import com.fr.web.WebletCreator;
import com.fr.web.core.Service;
import com.fr.web.core.service.LogInServiceForOld;
import com.fr.web.core.service.LogInUIServiceForOld;
import com.fr.web.core.service.LogOutServiceForOld;
import com.fr.web.core.service.LoginOutService;
import com.fr.web.core.service.LoginUIExecuter;
import com.fr.web.core.service.PlatFormTouchService;
import com.fr.web.core.service.WidgetDemoService;
import com.fr.web.core.service.WidgetService;

public class FormModule extends ChartModule {
	
	public Service[] service4Register() {
		// Calls super first so every service the chart module registers stays in the array,
		// followed by these seven.
		return (Service[])ArrayUtils.addAll(super.service4Register(), new Service[]{
				new WidgetService(),
				new WidgetDemoService(),
				new LoginOutService(),
				new PlatFormTouchService(),
				new LogInServiceForOld(),
				new LogOutServiceForOld(),
				new LogInUIServiceForOld(),
        });
	}
	
    public WebletCreator[] webletCreator4Register() {
        // FormletCreator is shared through getInstance rather than created on each call.
        return (WebletCreator[])ArrayUtils.addAll(super.webletCreator4Register(), new WebletCreator[]{
        		FormletCreator.getInstance(),
        });
    }
    
    public LoginUIExecuter loginUIExecuter4Register() {
    	return new FormLoginUIExecuter();
    }
}
