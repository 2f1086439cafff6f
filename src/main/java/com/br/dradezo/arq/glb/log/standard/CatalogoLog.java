/*
 * Holds the fixed base directories for logging: configuration under C:/Sistemas/_config/, logs
 * under C:/Sistemas/_log/.
 */
package com.br.dradezo.arq.glb.log.standard;

class CatalogoLog {

	private static final String CST_DIR_HOME = "C:/Sistemas/";
	public static final String CST_DIR_CONFIG = CST_DIR_HOME+"_config/";
	public static final String CST_DIR_LOG = CST_DIR_HOME+"_log/";
}
