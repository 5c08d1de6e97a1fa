/*
 * Handles the session-free "ah_lic_download" command. It looks up an attachment by "id", writes
 * its bytes to a license file under the web application's WEB-INF resources directory, and answers
 * "true" or "false". Download headers are also set, though the body carries only the result text.
 */
package com.fr.web.core.service;

import com.fr.base.AttachmentSource;
import com.fr.base.core.Attachment;
import com.fr.base.core.BaseCoreUtils;
import com.fr.web.Browser;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 非SessionID的指令：
 * 将附件保存为服务器的License文件，并返回是否成功
 */
public class AttachmentLicUploadAction extends ActionNoSessionCMD {
	public AttachmentLicUploadAction() {

	}

	/**
	 * 响应ah_lic_download指令
	 * 
	 * @param req
	 *            HTTP请求
	 * @param res
	 *            HTTP响应
	 * 
	 * @throws IOException
	 *             本函数可能要初始化对象，这里的错误将抛出
	 */
	public void actionCMD(HttpServletRequest req, HttpServletResponse res)
			throws Exception {
		boolean submitSuccess = true;

		try {

			String pid = WebUtils.getHTTPRequestParameter(req, "id");
			// Only an id without a dot is looked up. An id with a dot, or an unknown id, skips the
			// write but still answers true, while a missing id throws here and answers false.
			if (pid.split("\\.").length == 1) {
				Attachment attachment = AttachmentSource.getAttachment(pid);
				if (attachment != null) {
					byte[] bytes = attachment.getBytes();

					res.setHeader("Pragma", "No-cache");
					res.setHeader("Cache-Control", "max-age=180");
					String name = attachment.getFilename();
					res.setHeader(
							"Content-disposition",
							"attachment; filename="
									+ Browser.resolve(req)
											.getEncodedFileName4Download(name));
					res.setContentType("application/x-msdownload");

					// 获取Web应用的根路径
					String uploadPath = req.getSession().getServletContext()
							.getRealPath("/");
					OutputStream result = new FileOutputStream(
							BaseCoreUtils.pathJoin(
									new String[] { uploadPath,
											"\\WEB-INF\\resources\\FineReport.lic" })
									);
					result.write(bytes);
					result.flush();
					result.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from the lookup to the file write, turns the answer into false.
			submitSuccess = false;
		}

		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.write(submitSuccess + "");
		writer.flush();
		writer.close();
	}

	public String getCMD() {
		return "ah_lic_download";
	}
}
