import com.borland.silktest.recorder.project.ConfigurationNameParser;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;

import java.util.HashMap;
import java.util.Map;

/** Loads a settings file, applies a configuration name, saves it and reads the saved file back. */
public class ApplyConfiguration {
	public static void main(String[] args) {
		// Needs three arguments. Fewer throw ArrayIndexOutOfBoundsException.
		String in = args[0], configurationName = args[1], out = args[2];
		Map<String, Object> defaults = new HashMap<>();        // options equal to these are not saved
		ProjectContext project = ProjectContext.load(in, defaults);
		project.applyConfiguration(ConfigurationNameParser.parseFromConfigurationName(configurationName));
		// Saved with the same defaults map used for loading, so omitting and restoring options
		// stays symmetric.
		project.save(out, defaults);

		// Loaded from the written file, so the prints show what save kept rather than the
		// in-memory state.
		ProjectContext saved = ProjectContext.load(out, defaults);
		for (RecorderApplicationConfiguration config : saved.getApplicationConfigurations())
			System.out.println(config.getBrowserType() + " [" + config.getConnectionString() + "] "
					+ config.getBaseStateInfo());
		System.out.println(saved.getActions() + " " + saved.getOptions() + " " + saved.getReplaySpeed());
	}
}
