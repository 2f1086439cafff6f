/*
 * Constants naming databases by four-letter codes and the two connection methods; CST_TIPO_CONECT
 * fixes which method DAODelegate uses.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

class CatalogoDAO {
    
     public final static String CST_BANCO_ORACLE = "ORAC";
     public final static String CST_BANCO_SQLSERVER = "MSQL";
     public final static String CST_BANCO_POSTGRE = "PTGR";
    
     public final static String CST_CONECT_JNDI = "JNDI";
     public final static String CST_CONECT_JDBC = "JDBC";
     public final static String CST_TIPO_CONECT = CST_CONECT_JDBC;

}
