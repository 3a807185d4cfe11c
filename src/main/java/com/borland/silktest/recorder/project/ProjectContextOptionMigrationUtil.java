/*
 * Upgrades a project's stored agent options and reports whether any were changed.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectMapRecordingMode;

public class ProjectContextOptionMigrationUtil {

	public static boolean migrateOptions(ProjectContext projectContext) {
		return migrateRecordObjectMapsOption(projectContext);

	}

	private static boolean migrateRecordObjectMapsOption(ProjectContext projectContext) {
		// Only an explicit FALSE triggers the migration: the mode is set to the XPathOnly ordinal,
		// stored as an Integer, and the flag is turned back on. A missing or TRUE option is left
		// as is.
		if(Boolean.FALSE.equals(projectContext.getOption(AgentOptionsNames.OPT_RECORD_OBJECTMAPS))) {
			projectContext.setOption(AgentOptionsNames.OPT_RECORD_OBJECTMAPS_MODE, ObjectMapRecordingMode.XPathOnly.ordinal());
			projectContext.setOption(AgentOptionsNames.OPT_RECORD_OBJECTMAPS, true);
			return true;
		}
		return false;
	}


}
