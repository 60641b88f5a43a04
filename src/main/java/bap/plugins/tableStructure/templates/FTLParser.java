/*
 * Enum singleton that forwards every FreeMarker call to one FreeMarkerUtil, created on first use
 * for this class's template location.
 */
package bap.plugins.tableStructure.templates;

import bap.util.freemarker.FreeMarkerUtil;
import bap.util.freemarker.FreeMarkerUtilFactory;
import bap.util.freemarker.Mode;

import java.io.Writer;
import java.util.Map;

public enum FTLParser implements FreeMarkerUtil {
	INSTANCE;

	private FreeMarkerUtil util;

	/**
	 * Resets the mode to DEBUG on every call, so a mode passed to setMode lasts only until the
	 * next method call. For setMode itself, DEBUG is set first and is then overwritten by the
	 * given mode.
	 */
	private FreeMarkerUtil getUtil() {
		if (util == null) {
			// Created once with an empty second argument; the same instance is reused after that.
			util = FreeMarkerUtilFactory.INSTANCE.getUtil4Class(FTLParser.class,"");
		}
		util.setMode(Mode.DEBUG);
		return this.util;
	}

	@Override
	public void setMode(Mode mode) {
		this.getUtil().setMode(mode);
	}

	@Override
	public boolean process(String templateName, Map<String, Object> dataModel, String fullFileName) {
		return this.getUtil().process(templateName, dataModel, fullFileName);
	}

	@Override
	public boolean process(String templateName, Map<String, Object> dataModel, Writer out) {
		return this.getUtil().process(templateName, dataModel, out);
	}

	@Override
	public boolean processWeb(String templateName, Map<String, Object> dataModel) {
		return this.getUtil().processWeb(templateName, dataModel);
	}

	@Override
	public boolean processWeb(String templateName) {
		return this.getUtil().processWeb(templateName);
	}

	@Override
	public String process2Str(String templateName, Map<String, Object> dataModel) {
		return this.getUtil().process2Str(templateName, dataModel);
	}
}
