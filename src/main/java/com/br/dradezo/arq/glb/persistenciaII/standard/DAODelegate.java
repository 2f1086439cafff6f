/*
 * Entry point that runs SQL against a named resource: each call builds a fresh factory, which
 * picks a database-specific DAO from the name, and forwards the SQL to it. The connection method
 * is fixed at construction from CatalogoDAO.CST_TIPO_CONECT, and no connection is kept between
 * calls.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import javax.sql.RowSet;

public class DAODelegate {

	Log log;
	/**
	 * Resource name passed unchanged to the factory, which may strip a java:comp/env/ prefix.
	 */
	String jndi;
	String factor;

	public DAODelegate (String jndi){
		log = new Log("glb", DAODelegate.class);
		this.jndi = jndi;
		factor = CatalogoDAO.CST_TIPO_CONECT;
	}


	public RowSet executeQuery (String sql) throws BusinessException{

		final String CST_METODO = "executeQuery";
		log.setInfo("Metodo iniciado", CST_METODO);
		log.setDebug("SQL - " + sql, CST_METODO);

		// Compared by reference; this works because factor holds the constant itself, so the JDBC
		// branch is taken.
		if (factor == CatalogoDAO.CST_CONECT_JDBC){
			JDBCDAOFactory jfac = new JDBCDAOFactory();
			return jfac.createDAO(jndi).executeQuery(sql);
		} else if (factor == CatalogoDAO.CST_CONECT_JNDI){
			JNDIDAOFactory jfac = new JNDIDAOFactory();
			return jfac.createDAO(jndi).executeQuery(sql);
		}else{
			throw new BusinessException("Tipo de conexão desconhecida");
		}

	}

	public int executeUpdate (String sql) throws BusinessException{

		final String CST_METODO = "executeUpdate";
		log.setInfo("Metodo iniciado", CST_METODO);
		log.setDebug("SQL - " + sql, CST_METODO);


		if (factor == CatalogoDAO.CST_CONECT_JDBC){
			JDBCDAOFactory jfac = new JDBCDAOFactory();
			return jfac.createDAO(jndi).executeUpdate(sql);
		} else if (factor == CatalogoDAO.CST_CONECT_JNDI){
			JNDIDAOFactory jfac = new JNDIDAOFactory();
		}else{
			throw new BusinessException("Tipo de conexão desconhecida");
		}

		return 0;


	}
}
