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
 *
 * Classe que implementa a persitencia com o objeto Statement, conexão com o próprio BD e
 * CoachedRowSetImpl.
 *
 *
 *
 */
class DAO_POSTGRE implements DAO {

	/**
	 * referencia para classe de log
	 */
	Log log;
	/**
	 * referencia para objeto de conexao do bd
	 */
	Connection conn;

	/**
	 * variavel utilzada na criacao da conexao
	 */
	String tipoCenec;
	/**
	 * atributo utilizado para obter o banco de dados configurado no lookup
	 */
	String jndi;

	/**
	 * Construtor com parametro
	 *
	 * @param jndi
	 */
	public DAO_POSTGRE(String jndi, String tipoConec) {

		log = new Log("glb", DAO_POSTGRE.class);
		this.jndi = jndi;
		this.tipoCenec = tipoConec;
		Locale.setDefault(Locale.US);

	}

	/**
	 * Executa um QUery no banco de dados retornando o CoachedRow
	 *
	 * @param sql
	 * @return CachedRowSet
	 */
	public RowSet executeQuery(String sql) throws BusinessException {

		final String CST_METODO = "executeQuery";

		log.setInfo("Metodo iniciado", CST_METODO);

		try {

			Statement st;
			ResultSet rs = null;
			CachedRowSet csr = new CachedRowSetImpl();

			if (tipoCenec == "JDBC") {

				openConnectionJDBC();

			} else {

				openConnectionJNDI();
			}
			st = conn.createStatement();
			log.setDebug("Criando o statement", CST_METODO);
			rs = st.executeQuery(sql);
			log.setDebug("Executando o sql", CST_METODO);
			csr.populate(rs);
			log.setDebug("Populando o rowset", CST_METODO);
			if (st != null)
				st.close();
			if (rs != null)
				rs.close();
			closeConnect();

			return csr;

		} catch (SQLException e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);

		} catch (Exception e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);

		}
	}
	/**
	 * Executa sql de update
	 *
	 * @param sql
	 * @return inteiro
	 */
	public int executeUpdate(String sql) throws BusinessException {

			final String CST_METODO = "executeUptade";

			log.setInfo("Metodo iniciado", CST_METODO);

			try {

				Statement st;

				int ret = 0;

				if (tipoCenec == "JDBC") {

					openConnectionJDBC();
				} else {

					openConnectionJNDI();
				}


				st = conn.createStatement();
				log.setDebug("Criando o statement", CST_METODO);
				ret = st.executeUpdate(sql);
				log.setDebug("Executando o sql", CST_METODO);
				if (st != null)
					st.close();
				closeConnect();

				return ret;

			} catch (SQLException e) {
				log.setError(e.getMessage(), CST_METODO);
				throw new BusinessException(e);

			} catch (Exception e) {
				log.setError(e.getMessage(), CST_METODO);
				throw new BusinessException(e);

			}
	}

	/**
	 * Faz a conexao direta com o banco de dados postres utilizando
	 * o jdbc. Os dados para a conexao são obtidos diretamente da classe
	 * JDBC_Config.
	 *
	 * @throws BusinessException
	 */
	private void openConnectionJDBC() throws BusinessException {
			final String CST_METODO = "openConenction";

			log.setInfo("Metodo iniciado", CST_METODO);

			try {

				JDBC_Config jconfig = new JDBC_Config(jndi);

				String url = jconfig.getUrl();
				String user = jconfig.getUser();
				String password = jconfig.getPassword();

				Class classe = Class.forName("org.postgresql.Driver");
				classe.getInterfaces();
				log.setDebug("Obtendo a classe para o postgre", CST_METODO);

				conn = DriverManager.getConnection(url, user, password);
				log.setDebug("Abrindo a conexão", CST_METODO);

			} catch (SQLException e) {
				log.setError(e.getMessage(), CST_METODO);
				throw new BusinessException(e);
			} catch (ClassNotFoundException e) {
				log.setError(e.getMessage(), CST_METODO);
				throw new BusinessException(e);
			}
	}

	/**
	 * Faz a conexao pelo datasource
	 *
	 * @throws SQLException
	 * @throws BusinessException
	 */

	private void openConnectionJNDI() throws SQLException, BusinessException, Exception {

		final String CST_METODO = "openConnectionJNDI";

		log.setInfo("Metodo iniciado", CST_METODO);

		Context ctx = new InitialContext();
		DataSource ds = (DataSource) ctx.lookup(jndi);
		log.setDebug(" Criando o DataSource por lookup jndi - " + jndi,
				CST_METODO);
		conn = ds.getConnection();
		log.setDebug("Conexão criada", CST_METODO);
	}


	/**
	 * Faz o close da conexão dom o banco de dados
	 *
	 * @throws BusinessException
	 */

	private void closeConnect() throws BusinessException {

		final String CST_METODO = "closeConnect";

		log.setDebug("Metodo iniciado", CST_METODO);

		try {
			if (conn != null)
				conn.close();
			log.setDebug("Conexão fechada", CST_METODO);
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage());
		}
	}
}
