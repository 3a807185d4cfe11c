/*
 * Stores a major.minor.micro version and compares it component by component.
 */
package com.borland.silktest.jtf.internal;

/**
 * A POJO to hold and compare version information which has the following structure: major.minor.micro
 * 
 *
 */
public class VersionInfo {

	private int major;
	private int minor;
	private int micro;

	public VersionInfo(int major, int minor, int micro) {
		this.major = major;
		this.minor = minor;
		this.micro = micro;
	}

	/**
	 * Any string that fails to parse becomes 0.0.0; for example "7" has no index 1 and "1.x" is
	 * not numeric. A missing third part gives micro 0, and parts after the third are ignored.
	 */
	public VersionInfo(String version) {
		try {
			String[] splittedVersion = version.split("\\."); //$NON-NLS-1$

			major = Integer.parseInt(splittedVersion[0]);
			minor = Integer.parseInt(splittedVersion[1]);

			if (splittedVersion.length > 2) {
				micro = Integer.parseInt(splittedVersion[2]);
			} else {
				micro = 0;
			}
		} catch (Throwable e) {
			major = 0;
			minor = 0;
			micro = 0;
		}
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getMicro() {
		return micro;
	}

	/**
	 * Compares like a dictionary order: 2.0.0 against 1.9.9 is true at the major check, while
	 * 1.2.3 against 1.2.4 reaches the last check and fails because 3 < 4.
	 */
	public boolean isGreaterOrEqualThan(VersionInfo version) {
		if (this.getMajor() > version.getMajor()) {
			return true;
		}

		if (this.getMajor() == version.getMajor() && this.getMinor() > version.getMinor()) {
			return true;
		}

		if (this.getMajor() == version.getMajor() && this.getMinor() == version.getMinor() && this.getMicro() >= version.getMicro()) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		String versionString = getMajor() + "." + getMinor(); //$NON-NLS-1$
		// A micro of zero or less is omitted, so 1.2.0 prints as "1.2".
		if (getMicro() > 0) {
			versionString += "." + getMicro();
		}
		return versionString;
	}
}
