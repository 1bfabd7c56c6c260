/*
 * Declares one string constant, SD_MAIN_DIR_NANE, inherited by any implementing class.
 */
package com.mb.library.utils.file;

public interface ImplFile {
	public static final String SD_MAIN_DIR_NANE = "belvonor_ca";

}
