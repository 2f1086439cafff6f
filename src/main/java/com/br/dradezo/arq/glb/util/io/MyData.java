/*
 * Executes persistence commands for the io services: getData runs a select command and returns its
 * RowSet, and setData runs an insert command and returns its Integer result. Each call builds a
 * new command and points it at the infrastructure JNDI name and global module from CatalogoGlobal.
 * It then passes the caller's DTO as the command's parameter and executes it before reading the
 * result.
 */
package com.br.dradezo.arq.glb.util.io;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.persistencia.standard.Command;
import com.br.dradezo.arq.glb.persistencia.standard.CommandFactory;
import com.br.dradezo.arq.glb.persistencia.standard.ConcreteCommandFactory;
import com.br.dradezo.arq.glb.persistencia.standard.DTO;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.CatalogoGlobal;

import java.sql.SQLException;

import javax.sql.RowSet;


class MyData {
	
	private Log log;

	public MyData() {
		log = new Log(CatalogoGlobal.CST_MODULO_GLOBAL,MyData.class);
	}


	public RowSet getData(DTO dto) throws BusinessException{
		String CST_METODO = "getData";
		log.setInfo(CatalogoGlobal.CST_MENSAGEM_METODOINI, CST_METODO);

		try {
			// The command is given a null credential, so no caller identity is passed along.
			Object credencial = null;
			CommandFactory cmf = new ConcreteCommandFactory();
			Command cms = cmf.createSelectCommand();
			log.setDebug("Objetos command criados", CST_METODO);
			cms.setCredencial(credencial);
			cms.setJNDI(CatalogoGlobal.CST_JNDI_INFRADB);
			cms.setModulo(CatalogoGlobal.CST_MODULO_GLOBAL);
			cms.setParam(dto);
			cms.setCredencial(credencial);
			cms.execute();
			log.setDebug("Command executado",CST_METODO);
			// A result that is not a RowSet fails this cast, and the resulting exception is
			// wrapped below like any other.
			return (RowSet)cms.getResult();
		} catch (SQLException e) {
			throw new BusinessException(e);
		} catch (Exception e) {
			throw new BusinessException(e);
		}
	}
	public Integer setData(DTO dto) throws BusinessException{
		String CST_METODO = "setData";
		log.setInfo(CatalogoGlobal.CST_MENSAGEM_METODOINI, CST_METODO);
	
		try {
			Object credencial = null;
			CommandFactory cmf = new ConcreteCommandFactory();
			Command cmi = cmf.createInsertCommand();
			log.setDebug("Objetos command criados", CST_METODO);
	        cmi.setCredencial(credencial);
			cmi.setJNDI(CatalogoGlobal.CST_JNDI_INFRADB);
			cmi.setModulo(CatalogoGlobal.CST_MODULO_GLOBAL);
			cmi.setParam(dto);
			cmi.execute();
			log.setDebug("Command executado",CST_METODO);
			// Any failure here, including a non-Integer result, reaches the caller wrapped in
			// BusinessException.
			return (Integer)cmi.getResult();
		} catch (Exception e){	
			throw new BusinessException(e);
		}
	}
}
