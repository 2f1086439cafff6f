/*
 * Holds constant codes for database kinds and connection types; the JNDI and JDBC values are the
 * exact strings DAO_ORACLE compares tipoConect against.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

class CatalogoDAO {

	public static final String CST_BANCO_ORACLE = "ORAC";
	public static final String CST_BANCO_SQLSERVER = "MSQL";
	public static final String CST_BANCO_POSTGRE = "PTGR";
	public static final String CST_CONECT_JNDI = "JNDI";
	public static final String CST_CONECT_JDBC = "JDBC";
	public static final String CST_DIR_CONFIG = "C:/Sistemas/_config/";
	public static final String CST_TIPO_CONECT = "JDBC";
	public static final int CST_INDEX_CHAMADOR = 3;

}
