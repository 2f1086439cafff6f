/*
 * Calls a PostgreSQL stored function whose name is the simple class name of a DTO, binding each
 * field the DTO declares, read through its getter, as an input parameter. Each public call opens a
 * connection, by JNDI lookup or by DriverManager depending on tipoConect, and then has
 * getValueObjeto build the call string through getProcedimento and bind the values through
 * setParamTipoPostgre. It then executes the call and closes everything in a finally block.
 * executeUpdate returns the function's integer result, while executeQuery copies a returned cursor
 * into a CachedRowSet that outlives the connection. The fields cn and proc are overwritten on
 * every call.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.sun.rowset.CachedRowSetImpl;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;

import org.postgresql.Driver;

/**
 * Holds at most one live connection at a time in cn, opened at the start of each public call and
 * closed at its end.
 */
class DAO_POSTGRE implements DAO {

	private static final Driver DRIVER = new Driver();

	private Log log = null;

	/**
	 * Selectors passed to getValueObjeto that decide the SQL type registered for out parameter 1.
	 */
	private final int CST_RETORNO_OBJETO = 0;

	private final int CST_RETORNO_INT = 1;

	private Connection cn = null;

	private String jndi = null;

	private String tipoConect = null;

	/**
	 * Set from the DTO class name on each getValueObjeto call, so it always names the function of
	 * the latest call.
	 */
	private String proc = null;

	private String modulo = null;

	public DAO_POSTGRE(String jndi, String tipoConect, String modulo) {

		// This changes the default locale of the whole JVM, not only of this DAO.
		Locale.setDefault(Locale.US);

		this.modulo = modulo;
		this.tipoConect = tipoConect;
		this.jndi = jndi;
		log = new Log("glb", DAO_POSTGRE.class);

		log.setInfo("Metodo iniciado", "DAO_POSTGRE");
	}

	/**
	 * Returns out parameter 1, the function's return value, which getValueObjeto registered as
	 * INTEGER.
	 */
	public int executeUpdate(DTO dto) throws SQLException, BusinessException,
			Exception {
		final String CST_METODO = "executeUpdate";
		log.setInfo("Metodo iniciado", CST_METODO);

		if (dto == null)
			throw new BusinessException("Falta os parametros de entrada");

		CallableStatement cstm = null;

		// The check is case-sensitive, and a null tipoConect throws NullPointerException here
		// before any connection opens.
		if (tipoConect.equals("JNDI")) {
			this.openConnectionJNDI();
		} else {
			if (tipoConect.equals("JDBC")) {
				this.openConnectionJDBC();
			} else {
				throw new BusinessException(
						"Tipo de conexão desconhecida");
			}
		}
		// The statement and the connection are closed even when the call fails.
		try {
			cstm = getValueObjeto(dto, CST_RETORNO_INT);
			cstm.executeUpdate();

			log.setDebug("MODULO - " + this.modulo + " executando a procedure",
					CST_METODO);

			int retorno = 0;

			retorno = cstm.getInt(1);
			log.setDebug("MODULO - " + this.modulo
					+ " Valor retornado da procedure = " + retorno + " - ",
					CST_METODO);

			return retorno;
		} finally {
			if (cstm != null)
				cstm.close();

			closeConnection();
		}

	}

	public RowSet executeQuery(DTO dto) throws SQLException, BusinessException,
			Exception {

		final String CST_METODO = "executeQuery";

		log.setInfo("Metodo iniciado", CST_METODO);

		if (dto == null)
			throw new BusinessException("Falta os parametros de entrada");

		CallableStatement cstm = null;
		ResultSet rs = null;

		log.setDebug("MODULO - " + this.modulo
				+ " variaveis CallableStatement e resultSet criadas",
				CST_METODO);

		if (tipoConect.equals("JNDI")) {
			this.openConnectionJNDI();
		} else {
			if (tipoConect.equals("JDBC")) {
				this.openConnectionJDBC();
			} else {
				throw new BusinessException(
						"Tipo de conexão desconhecida");
			}
		}

		// The statement, the cursor and the connection are closed even when the call fails.
		try {
			CachedRowSet csr = new CachedRowSetImpl();

			log.setDebug("MODULO - " + this.modulo + " Criando o cacherowset",
					CST_METODO);


			// The PostgreSQL driver keeps a returned refcursor readable only inside an open
			// transaction, so autocommit is turned off before the call.
			cn.setAutoCommit(false);

			cstm = getValueObjeto(dto, CST_RETORNO_OBJETO);
			cstm.execute();

			log.setDebug("MODULO - " + this.modulo + " executando a procedure",
					CST_METODO);

			// Parameter 1 was registered as Types.OTHER, and the driver hands the refcursor back
			// as a ResultSet.
			rs = (ResultSet) cstm.getObject(1);
			if (rs == null) {
				log.setDebug("MODULO - " + this.modulo
						+ " rs apos a execução da procedure nulo", CST_METODO);
			}

			csr.populate(rs);
			log.setDebug("MODULO - " + this.modulo + " populando o result",
					CST_METODO);

			// The cached copy stays readable after the finally block closes the statement, the
			// cursor and the connection.
			return csr;
		} finally {
			if (cstm != null)
				cstm.close();
			if (rs != null)
				rs.close();

			this.closeConnection();
		}

	}

	private void openConnectionJNDI() throws SQLException,
			BusinessException, Exception {

		final String CST_METODO = "openConnectionJNDI";
		String raizJNDI = null;
		String jndiContext = null;

		log.setInfo("Metodo iniciado", CST_METODO);

		log.setDebug("Criando o objeto para configuração - ", CST_METODO);

		JNDI_Config jconfig = new JNDI_Config();

		raizJNDI = jconfig.getRaizJNDI();
		// The root and this.jndi are joined with no separator, so any slash must already be part
		// of one of them.
		jndiContext = raizJNDI + this.jndi;

		log.setDebug("MODULO - " + this.modulo + " raiz + jndi - "
				+ jndiContext, CST_METODO);

		Context ctx = new InitialContext();

		final DataSource ds = (DataSource) ctx.lookup(jndiContext);

		log.setDebug("MODULO - " + this.modulo
				+ " Criando o DataSource por lookup jndi", CST_METODO);

		this.cn = ds.getConnection();

		log.setDebug("MODULO - " + this.modulo + " conexão criada ",
				CST_METODO);

	}

	private void openConnectionJDBC() throws SQLException,
			BusinessException, Exception {

		final String CST_METODO = "openConnectionJDBC";
		String url = null;
		String user = null;
		String password = null;

		log.setInfo("Metodo iniciado", CST_METODO);

		log.setDebug("Criando o objeto para configuração", CST_METODO);

		// In JDBC mode the jndi field is reused as the key given to JDBC_Config.
		JDBC_Config jconfig = new JDBC_Config(this.jndi);

		url = jconfig.getUrl();
		user = jconfig.getUser();
		password = jconfig.getPassword();

		log.setDebug("MODULO - " + this.modulo
				+ " variaveis recuperadas no arquivo properties", CST_METODO);

		// The same driver instance every time, so DriverManager lists it once.
		DriverManager.registerDriver(DRIVER);

		this.cn = DriverManager.getConnection(url, user, password);

		log.setDebug("MODULO - " + this.modulo + " conexão criada",
				CST_METODO);

	}

	/**
	 * cn is not reset to null, so the field still refers to the closed connection until the next
	 * open replaces it.
	 */
	private void closeConnection() throws SQLException {

		final String CST_METODO = "closeConnection";

		log.setInfo("Metodo iniciado", CST_METODO);

		if (this.cn != null)
			this.cn.close();

		log.setDebug(
				"MODULO - " + this.modulo + " conexão fechada ",
				CST_METODO);

	}

	/**
	 * Builds the call and binds its parameters. For a DTO of class a.b.MinhaProc, proc becomes
	 * MinhaProc. Fields come from getDeclaredFields, which excludes inherited fields and whose
	 * order the reflection API does not promise.
	 */
	private CallableStatement getValueObjeto(Object dto, int tipoRetorno)
			throws SQLException, BusinessException, Exception {
		final String CST_METODO = "getValueObject";
		Class cls = null;
		Field fields[] = null;

		log.setInfo("Metodo iniciado", CST_METODO);

		CallableStatement cstm = null;

		String primeiroParametro = null;
		String nomeClasse = null;
		String mySplit[] = null;

		Object valueStack = null;

		Stack stack = new Stack();
		Stack stProcedure = new Stack();

		int iSt = 0;

		log.setDebug("MODULO - " + this.modulo + " recuperando os objetos",
				CST_METODO);

		cls = dto.getClass();
		nomeClasse = cls.getName();

		mySplit = nomeClasse.split("\\.");
		proc = mySplit[mySplit.length - 1];
		log.setDebug("MODULO - " + this.modulo + " Nome da procedure - "
				+ proc, CST_METODO);

		fields = cls.getDeclaredFields();

		log.setDebug("MODULO - " + this.modulo
				+ " Número de fields no DTO = " + fields.length, CST_METODO);

		cstm = cn.prepareCall(getProcedimento(fields, this.proc));

		if (fields.length != 0) {

			log.setDebug("MODULO - " + this.modulo
					+ " String para chamada da procedure obtida", CST_METODO);

			// getDeclaredMethod sees only methods declared in the DTO class itself, so an
			// inherited getPrimeiroParametro throws NoSuchMethodException.
			primeiroParametro = (String) cls.getDeclaredMethod(
					"getPrimeiroParametro", null).invoke(dto, null);

			log.setDebug("MODULO - " + this.modulo
					+ " Primeiro parametro - " + primeiroParametro,
					CST_METODO);

			if (primeiroParametro == null)
				throw new BusinessException(
						"Falta o nome do primeiro parametro");

			for (int i = 0; i < fields.length; i++) {
				String prop = null;
				Object value = null;

				prop = fields[i].getName();
				log.setDebug("MODULO - " + this.modulo
						+ " obtendo a o nome da propriedade = " + prop,
						CST_METODO);

				// The first letter is upper-cased by subtracting 32, which only works for ASCII a
				// to z. For example, field nome gives 'n' (110) minus 32, which is 'N' (78), so
				// the getter looked up is getNome.
				char first = prop.charAt(0);

				first -= 32;
				prop = prop.replaceFirst(String.valueOf(prop.charAt(0)),
						String.valueOf(first));
				value = cls.getDeclaredMethod("get" + prop, null).invoke(dto,
						null);

				log.setDebug("MODULO - " + this.modulo
						+ " obtendo o valor da propriedade - " + prop + " = "
						+ value, CST_METODO);

				// Values are pushed in field order, so the last field ends up on top of the stack.
				stack.push(value);

				log.setDebug(
						"MODULO - " + this.modulo
								+ " passando o valor da prpriedade para pilha ",
						CST_METODO);
			}

			// Index 1 is the return placeholder, so inputs start at 2.
			iSt = 2;

			// the field named as first parameter decides the order in which values are bound
			if (primeiroParametro.equals(fields[0].getName())) {

				// With fields a, b and c and primeiroParametro "a", reversing the stack makes the
				// pops yield a, b and c, bound at indexes 2, 3 and 4.
				while (!stack.empty())
					stProcedure.push(stack.pop());
			} else if (primeiroParametro.equals(fields[fields.length - 1]
					.getName())) {
				// With primeiroParametro "c", the stack is popped as it is, giving c, b and a at
				// indexes 2, 3 and 4.
				stProcedure = stack;
			} else {
				throw new BusinessException(
						"O nome indicado como primeiro parametro não é válido.");

			}
			// getProcedimento emits exactly one placeholder per field, so every pop here fills an
			// existing parameter.
			while (!stProcedure.empty()) {

				valueStack = stProcedure.pop();

				cstm = setParamTipoPostgre(cstm, valueStack, iSt);

				log.setDebug("MODULO - " + this.modulo
						+ " recuperando o valor da pilha - " + valueStack,
						CST_METODO);

				iSt++;

			}
		}

		// The out parameter is registered after the inputs are bound. Any other selector throws
		// before the statement is returned.
		if (tipoRetorno == CST_RETORNO_OBJETO) {
			cstm.registerOutParameter(1, Types.OTHER);
		} else if (tipoRetorno == CST_RETORNO_INT) {
			cstm.registerOutParameter(1, Types.INTEGER);
		} else {
			throw new BusinessException("Tipo de retorno desconhecido");
		}

		return cstm;

	}

	/**
	 * Any java.util.Date, including its SQL subclasses, is sent as a Timestamp with the same
	 * milliseconds. Everything else goes through setObject unchanged.
	 */
	private CallableStatement setParamTipoPostgre(CallableStatement cstm,
			Object value, int index) throws SQLException,
			BusinessException, Exception {

		final String CST_METODO = "setParamTipoSQLPostgre";

		log.setInfo("Metodo iniciado", CST_METODO);

		if (value instanceof Date) {
			Date d = (Date) value;
			long ld = d.getTime();
			Timestamp sqlTimeStamp = new Timestamp(ld);
			log.setDebug("Data sem conversao (Date) - " + value,
					CST_METODO);
			log.setDebug("Data em long - " + ld, CST_METODO);
			log.setDebug("Data em TimeStamp - " + sqlTimeStamp, CST_METODO);
			cstm.setTimestamp(index, sqlTimeStamp);
		} else {
			cstm.setObject(index, value);
		}

		log.setInfo("fazendo o cast para o valor dos campos", CST_METODO);

		return cstm;
	}

	/**
	 * With three fields, the string starts as "{? = call  proc(?". The loop then adds ", ?" twice
	 * and closes with ")}", giving "{? = call  proc(?, ?, ?)}" with two spaces after call. With no
	 * fields, the result is "{? = call proc()}".
	 */
	private String getProcedimento(Field[] fields, String proc)
			throws BusinessException, Exception {

		final String CST_METODO = "getProcedimento";

		log.setInfo("Metodo iniciado", CST_METODO);

		String sql = null;

		log.setDebug("MODULO - " + this.modulo
				+ " construindo a string para a procedure", CST_METODO);

		if (fields.length != 0) {

			log
					.setDebug(
							"MODULO - "
									+ this.modulo
									+ " construindo a string para a procedure com parametros",
							CST_METODO);

			sql = "{? = call " + " "
					+ proc + "(" + "?";

			for (int i = 0; i < fields.length; i++) {
				if ((i + 1) == fields.length) {
					sql += ")}";
				} else {
					sql += "," + " " + "?";
				}
			}
		} else {

			log
					.setDebug(
							"MODULO - "
									+ this.modulo
									+ " construindo a string para a procedure sem parametros",
							CST_METODO);

			sql = "{? = call " + proc + "()" + "}";

		}

		log.setDebug("MODULO - " + this.modulo + " String para a procedure - "
				+ sql, CST_METODO);

		return sql;

	}

}
