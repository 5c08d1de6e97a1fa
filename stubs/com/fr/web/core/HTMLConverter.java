package com.fr.web.core;

/**
 * Stand-in for the page-to-HTML converter of the report engine. The clipped pages write their
 * own HTML (ClippedPage.writeHTML) and get this converter handed on; the export part adds what
 * its jobs call.
 */
public class HTMLConverter {
}
