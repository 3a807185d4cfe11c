package com.borland.silktest.jtf.internal;

import com.borland.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Loads the language property that is stored in the OpenAgent installation
 * directory.
 * 
 * Currently the name of the File that is read is language.properties. The
 * property with name language is evaluated only. The value of the language
 * property is en, for example.
 * 
 * If the language property file is not found, the default locale is used. If the
 * file is found, but does not contain a language property, the default locale is
 * used.
 * 
 */
class LanguageFileReader
{
	/**
	 * Any failure, including a missing home or unreadable file, falls back to the default locale.
	 */
	Locale getLocale()
	{
		try
		{
			String openAgentHome = FileUtils.getOpenAgentHome();
			if (openAgentHome != null)
			{
				// The path separator is hard-coded as a backslash, so the lookup is meant for
				// Windows.
				File languageFile = new File(openAgentHome + "\\" + "language.properties");
				if (languageFile.exists())
				{
					Properties properties = new Properties();
					FileInputStream stream = new FileInputStream(languageFile);
					try
					{
						properties.load(stream);
					}
					finally
					{
						stream.close();
					}
					String language = (String)(properties.get("language"));
					if (language != null)
					{
						return new Locale(language);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return Locale.getDefault();
	}
}
