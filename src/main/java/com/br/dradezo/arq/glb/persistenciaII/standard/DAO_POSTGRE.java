/*
 * Runs SQL on PostgreSQL over a connection taken either from DriverManager, with URL and
 * credentials from JDBC_Config, or from a JNDI DataSource named by JNDI_Config's root plus the
 * resource name. Query rows are copied into a CachedRowSet so they stay readable after the
 * connection is gone. Every failure is logged and rethrown as BusinessException.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.sun.rowset.CachedRowSetImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;

/**
 * DAO for PostgreSQL. Each call opens a connection, runs one statement and closes the connection,
 * also when the statement fails, so conn only holds the connection of the call in progress.
 */
class DAO_POSTGRE implements DAO {
	Log log;
	Connection conn;
	String tipoConec;
	String jndi;

	public DAO_POSTGRE(String jndi, String tipoConec ){
		log = new Log("glb", DAO_POSTGRE.class);
		this.jndi = jndi;
		this.tipoConec = tipoConec;


		// Changes the JVM-wide default locale on every construction, affecting all code in the
		// process.
		Locale.setDefault( Locale.US );

	}

	public RowSet executeQuery (String sql) throws BusinessException
	{
		final String CST_METODO = "executeQuery";
		log.setInfo("Metodo iniciado", CST_METODO);
		try {

			ResultSet rs = null;
			CachedRowSet csr = new CachedRowSetImpl();

			// Reference comparison: the factories pass the literals "JDBC" or "JNDI", which are
			// interned and so identical to the constants; any other value takes the JNDI path.
			if (tipoConec == CatalogoDAO.CST_CONECT_JDBC)
				openConnectionJDBC();
			else
				openConnectionJNDI();

			Statement st = conn.createStatement	();
			log.setDebug("Criando o statement", CST_METODO);
			rs = st.executeQuery(sql);
			log.setDebug("Executando o sql", CST_METODO);
			// populate copies all rows into memory, so the returned rowset outlives the statement,
			// result set and connection.
			csr.populate(rs);
			log.setDebug("Populando o rowset", CST_METODO);

			if (st != null) st.close();
			if (rs != null) rs.close();
			return csr;

		}  catch (SQLException e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);
		}catch (Exception e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);
		} finally {
			// Closing the connection also closes a statement and rows left open by a failure.
			closeConnect();
		}

	}

	public int executeUpdate (String sql) throws BusinessException{

		final String CST_METODO = "executeUptade";
		log.setInfo("Metodo iniciado", CST_METODO);

		try {

			if (tipoConec == CatalogoDAO.CST_CONECT_JDBC)
				openConnectionJDBC();
			else
				openConnectionJNDI();


			Statement st = conn.createStatement	();
			log.setDebug("Criando o statement", CST_METODO);
			int ret = st.executeUpdate(sql);
			log.setDebug("Executando o sql", CST_METODO);

			if (st != null) st.close();
			return ret;

		}  catch (SQLException e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);
		}catch (Exception e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);
		} finally {
			// If closing fails, its BusinessException replaces any result or exception from the
			// try block.
			closeConnect();
		}


	}

	private void openConnectionJDBC ()  throws  BusinessException
	{
				
		final String CST_METODO = "openConenction";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		try {
			JDBC_Config jconfig = new JDBC_Config(jndi);
			String url = jconfig.getUrl();
			String user = jconfig.getUser() ;
			String password = jconfig.getPassword();
			
			// Loading the driver class lets it register itself with DriverManager; the returned
			// interfaces are not used.
			Class.forName("org.postgresql.Driver").getInterfaces();
			log.setDebug("Obtendo a classe para o postgre", CST_METODO);
			conn = DriverManager.getConnection (url, user,
																					password) ;
			log.setDebug("Abrindo a conexão", CST_METODO);

		}
		catch (SQLException e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);
		}
		catch (ClassNotFoundException e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);
		}
	}

	private void openConnectionJNDI () throws SQLException, BusinessException, Exception{

		final String CST_METODO = "openConnectionJNDI";
		log.setInfo("Metodo iniciado", CST_METODO);
		String raizJNDI = null;

 		String jndiContext = null;
		log.setDebug("Criando o objeto para configuração - ", CST_METODO);
		JNDI_Config jconfig;

		jconfig = new JNDI_Config();
		raizJNDI = jconfig.getRaizJNDI();


		// The root is prepended to the resource name the factory already stripped of any
		// java:comp/env/ prefix.
		jndiContext = raizJNDI + jndi;

		log.setDebug("Raiz + jndi - " + jndiContext , CST_METODO);


		Context ctx = new InitialContext();
		// A bound object that is not a DataSource throws ClassCastException, which the calling
		// methods wrap as BusinessException.
		DataSource ds =(DataSource)ctx.lookup(jndiContext);
		log.setDebug(" Criando o DataSource por lookup jndi", CST_METODO);
		conn = ds.getConnection();
		log.setDebug("Conexão criada", CST_METODO);

		}

	private void closeConnect () throws BusinessException {
		final String CST_METODO = "closeConnect";
		log.setDebug("Metodo iniciado", CST_METODO);
		try {
			// conn is not reset to null, so it refers to the closed connection until the next open
			// replaces it.
			if (conn != null) conn.close();
			log.setDebug("Conexão fechada", CST_METODO);
		}  catch (SQLException e) {
			throw new BusinessException (e.getMessage());
		}
	}

}
