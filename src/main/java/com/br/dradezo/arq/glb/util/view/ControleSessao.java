/*
 * Stores and reads string values per session id and key in a sessao table through MyData, after
 * checking the calling class against a list read from a properties file. setAtributo writes a key
 * only once: validaSessao first looks it up, skipping the insert when the stored value matches and
 * failing when it differs. getAtributo returns the stored value. Both public methods run
 * validaChamador first, and failures surface as BusinessException. The three fields hold the
 * arguments of the latest call and are overwritten by each method.
 */
package com.br.dradezo.arq.glb.util.view;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.Global;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.sql.RowSet;

/**
 * PADRAO DE CONTROLER ARQUITETURAL
 * 
 */
public class ControleSessao {

	Log log;
	private String idSessao;
	private String chave;
	private String valor;
	
	public ControleSessao() {
		this.log = new Log( "glb" , ControleSessao.class );
	}

	// duplica as aspas simples para uso dentro de literal SQL
	private static String escapaSql(String texto) {
		// Doubling each quote keeps a value inside its SQL literal; for example O'Neil is written
		// as 'O''Neil'.
		return texto == null ? null : texto.replace("'", "''");
	}

	private void validaChamador() throws BusinessException {
		
		final String 
			CST_METODO = "validaChamador";
		log.setInfo("Metodo iniciado", CST_METODO);	    		

		try {
			String 
				value = null;
			boolean
				ret = false;
						
			String 
				pathFile = "C:/Sistemas/_config/class.properties";
			FileInputStream 
				f = new FileInputStream(pathFile);
			Properties 
				p = new Properties();							
			try {
				p.load(f);
			} finally {
				f.close();
			}
			//Retirando o metodo da classe que esta me chamando
			String 
				chamador = Global.getChamador(3);
			log.setDebug("Calsse chamadora = " + chamador, CST_METODO);
			// Keys are read as 0 to size-1, so the file's entries are expected to be numbered
			// consecutively from 0; the caller is accepted at the first entry equal to it.
			for (int i=0;i<p.size();i++) {
				value = p.getProperty(new Integer(i).toString());
				if (value.equals(chamador)) {
					ret = true;
					log.setDebug("Classe chamadora valida para o controle de sessao", CST_METODO);
					break;
				}
			}			
			if (!ret)										
				throw(new BusinessException("Classe chamadora invalida para o controle de sessao"));

		} catch(IOException e) {
			// A missing or unreadable file becomes a BusinessException, so no session access
			// happens without the list.
			throw(new BusinessException(e.getMessage()));
		}

	}
	
	public void setAtributo(String idSessao, String chave, String valor) throws BusinessException {
		
		final String 
			CST_METODO = "setAtributo";
		log.setInfo("Metodo iniciado", CST_METODO);	    		

		try {
			this.idSessao = idSessao;
			this.chave = chave;
			this.valor = valor;

			log.setDebug("ID SESSAO - " + idSessao, CST_METODO);
			log.setDebug("CHAVE - " + chave, CST_METODO);
			log.setDebug("VALOR - " + valor, CST_METODO);

			//Valida Classe chamadora para o controle de sessao
			this.validaChamador();
			
			if (this.idSessao == null || this.idSessao.trim().equals("")) 
				throw(new BusinessException("O atributo idsessao está sem conteudo. Este atributo é obrigatorio"));
			if (this.chave == null || this.chave.trim().equals("")) 
				throw(new BusinessException("O atributo chave está sem conteudo. Este atributo é obrigatorio"));
			if (this.valor == null || this.valor.trim().equals("")) 
				throw(new BusinessException("O atributo valor esta sem conteudo. Este atributo é obrigatorio"));

			String
				sql = null;

			// Inserts only when no row exists for this session and key; an existing row with the
			// same value makes the call a no-op, and one with a different value has already
			// thrown.
			if ( !this.validaSessao(this.idSessao, this.chave, this.valor) ) {
				sql = new StringBuffer("INSERT INTO " + "sessao")
							.append(" (")
							.append("idsessao")
							.append(", ")
							.append("chave")
							.append(", ")
							.append("valor")
							.append(", ")
							.append("data_inclusao")
							.append(") ")
							.append("VALUES")
							.append(" (")
							.append("'")
							.append(escapaSql(this.idSessao))
							.append("'")
							.append(", ")
							.append("'")
							.append(escapaSql(this.chave))
							.append("'")
							.append(", ")
							.append("'")
							.append(escapaSql(this.valor))
							.append("'")
							.append(", ")
							.append("'")
							.append(Global.todayTimeAsString())
							.append("'")
							.append(")")
						.toString();
			
				log.setDebug("SQL = " + sql, CST_METODO);
				MyData.setData(sql);			
			}
		} catch (Exception e) {
			// Every failure, including the validation errors above, is rethrown as a new
			// BusinessException that carries only the message.
			log.setError( e.getMessage(), CST_METODO );
			throw( new BusinessException( e.getMessage() ) );
		}		
	}

	private boolean validaSessao(String idSessao, String chave, String valor) throws BusinessException {

		final String 
			CST_METODO = "setAtributo";
		log.setInfo("Metodo iniciado", CST_METODO);	    		

		try {
			boolean 
				ret = false;
			String 
				myValor = null;
			RowSet 
				rs = null;
			
			this.idSessao = idSessao;
			this.chave = chave;
			this.valor = valor;
			
			String
				sql = null;

			sql = new StringBuffer("SELECT valor FROM " + "sessao")
						.append(" WHERE ")
						.append("idSessao")
						.append(" = ")
						.append("'")
						.append(escapaSql(this.idSessao))
						.append("'")
						.append(" AND ")
						.append("chave")
						.append(" = ")
						.append("'")
						.append(escapaSql(this.chave))
						.append("'")
					.toString();

			log.setDebug("SQL = " + sql, CST_METODO);
			rs = MyData.getData(sql);
			// Each row for the session and key is compared: one differing value throws, and ret
			// becomes true only when at least one row exists and all of them match.
			while (rs.next()) {
				myValor = rs.getString("valor");
				log.setDebug("VALOR - ", CST_METODO);
				if (!myValor.equals(this.valor)) {
					throw new BusinessException("Inconsistencia nos valores de sessao - "
													+ this.valor
													+ " != "
													+ myValor);
				}
				else {
					ret = true;
				}					
			}

			return ret;
			
		} catch (Exception e) {
			log.setError( e.getMessage(), CST_METODO );
			throw( new BusinessException( e.getMessage() ) );
		}		
	}
	
	public String getAtributo(String idSessao, String chave) throws BusinessException {
		
		final String 
			CST_METODO = "setAtributo";
		log.setInfo("Metodo iniciado", CST_METODO);	    		

		try {
			String 
				ret = null;
			RowSet 
				rs = null;
			
			this.idSessao = idSessao;
			this.chave = chave;

			log.setDebug("CHAVE - " + chave, CST_METODO);
			
			//Valida Classe chamadora para o controle de sessao
			this.validaChamador();

			// Only the key is checked for content; a null idSessao is still written into the
			// query, as the text null.
			if (this.chave == null || this.chave.trim().equals("")) 
				throw(new BusinessException("O atributo chave esta chegando sem valor. Este atributo é obrigatorio"));

			String
				sql = null;

			sql = new StringBuffer("SELECT valor FROM " + "sessao")
						.append(" WHERE ")
						.append("idSessao")
						.append(" = ")
						.append("'")
						.append(escapaSql(this.idSessao))
						.append("'")
						.append(" AND ")
						.append("chave")
						.append(" = ")
						.append("'")
						.append(escapaSql(this.chave))
						.append("'")
					.toString();

			log.setDebug("SQL = " + sql, CST_METODO);
			rs = MyData.getData(sql);
			// When several rows match, the last one read wins.
			while (rs.next()) {
				ret = rs.getString("valor");
				log.setDebug("VALOR - ", CST_METODO);
			}
			// A missing or blank value is only logged; the method returns null or that blank text
			// and leaves the decision to the caller.
			if (ret == null || ret.trim().equals("")) 
				log.setError("Não existe valor de sessao para o idSessao e chave solicitada - "
						+ this.idSessao
						+ " = "
						+ this.chave, CST_METODO);
			return ret;
			
		} catch (Exception e) {
			log.setError( e.getMessage(), CST_METODO );
			throw( new BusinessException( e.getMessage() ) );
		}		
	}		
	
}
