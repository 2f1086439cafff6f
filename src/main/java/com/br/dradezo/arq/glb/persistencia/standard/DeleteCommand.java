/*
 * Runs the DTO's procedure as an update through a DAO from JDBCDAOFactory and keeps the integer it
 * returns. The setters must be called before execute. getResult returns null until execute
 * completes.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.Global;

import java.sql.SQLException;

class DeleteCommand implements Command
{
	private Integer retorno = null;
	private DTO dto = null;
	private String jndi = null;
	private String modulo = null;
	private Object credencial = null;
	private String funcionalidade = null;
	
	public DeleteCommand()
	{
	} 

	public void execute() throws SQLException, BusinessException, Exception
	{
		final String CST_METODO = "execute";
		Log log; 
	    log = new Log("glb", DeleteCommand.class); 

	    log.setInfo("Metodo iniciado", CST_METODO);
		
	    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Tipo de conexao JDBC").toString(), CST_METODO);
		
		JDBCDAOFactory jFac = new JDBCDAOFactory();
		// The calling feature name from Global is passed as the functionality for the credential
		// check. The DAO's first-column integer is boxed into retorno.
		this.retorno = new Integer((jFac.createDAO(this.modulo, this.jndi, getFuncionalidade(), credencial)).executeUpdate(this.dto));
		
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" DeleteCommand executado ").toString(), CST_METODO);
	}

	public Object getResult()
	{
		// Null until execute finishes without throwing.
		return retorno;
	}

	public void setParam(DTO dto)
	{
		this.dto = dto;
	}
	
	public void setJNDI(String jndi)
	{
		this.jndi = jndi;	
	}

	public void setModulo(String modulo)
	{
		this.modulo = modulo;	
	}

	public void setCredencial(Object credencial)
	{
		this.credencial = credencial;	
	}

	private String getFuncionalidade() throws BusinessException 
	{
		// The caller is looked up at a fixed stack depth, so this must be reached through execute
		// for the index to point at the right caller.
		return Global.getChamador(CatalogoDAO.CST_INDEX_CHAMADOR);
	}
}
