/*
 * Runs a stored procedure on SQL Server that is named after a DTO's simple class name, binds the
 * DTO's declared fields as positional parameters, and returns the rows as a disconnected cached
 * row set. Both public methods go through executeProc. It opens a connection either by a JNDI
 * lookup or by properties-driven JDBC, depending on tipoConect, and asks getValueObjeto and
 * getProcedimento for the prepared call. It then copies the result into memory and closes the
 * connection, statement and result set. The connection and procedure name live in fields, so each
 * call overwrites them and an instance should not run two calls at once.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.sun.rowset.CachedRowSetImpl;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;

class DAO_SQLSERVER implements DAO
{
	/**
	 * Opened at the start of every executeProc call and closed in its finally block, so it never
	 * outlives a single call.
	 */
	private Connection cn = null;
	private String jndi = null;
	/**
	 * Only "JNDI" or "JDBC" is accepted; executeProc throws BusinessException for anything else.
	 */
	private String tipoConect = null;
	/**
	 * Simple class name of the last DTO passed to getValueObjeto, used as the procedure name.
	 */
	private String proc = null;
	private String modulo = null;
	private Log log = null;
	
	public DAO_SQLSERVER(String jndi, String tipoConect, String modulo)
	{
		final String CST_METODO = "DAO_SQLSERVER";
        // Changes the default locale of the whole JVM, not just this object, on every
        // construction.
        Locale.setDefault(Locale.US);
		
        this.modulo = modulo;
		this.tipoConect = tipoConect;
		this.jndi = jndi;
	    log = new Log("glb", DAO_SQLSERVER.class);
	    log.setInfo("Metodo iniciado", CST_METODO);
	}
	
	public int executeUpdate(DTO dto) throws SQLException, BusinessException, Exception
	{
		final String CST_METODO = "executeUpdate";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		if (dto == null)
			throw new BusinessException("Falta os parametros de entrada");
		
		int retorno = 0;
		RowSet rs = null;
		
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" variaveis CallableStatement e resultSet criadas ").toString(), CST_METODO);

		// The returned set is already populated and detached, so reading it needs no open
		// connection.
		rs = executeProc(dto);
		// The result of first() is not checked, so the procedure must return at least one row
		// whose first column is an integer count or status.
		rs.first();
		retorno = rs.getInt(1);
		
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" retornando o valor - ").append(retorno).toString(), CST_METODO);

		if (rs != null)
			rs.close();
		
		return retorno;
	}	
	
	public RowSet executeQuery(DTO dto) throws SQLException, BusinessException, Exception
	{
		final String CST_METODO = "executeQuery";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		if (dto == null)
			throw new BusinessException("Falta os parametros de entrada");
		
		// The caller owns the returned row set; its rows are already in memory because executeProc
		// closed the connection.
		return executeProc(dto);
	}				
	
	private RowSet executeProc (DTO dto) throws SQLException, BusinessException, Exception 
	{
		final String CST_METODO = "executeProc";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		CachedRowSet csr = new CachedRowSetImpl(); 
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Criando o cacherowset").toString(), CST_METODO);

		CallableStatement cstm = null;
		ResultSet rs = null;
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" variaveis CallableStatement e resultSet criadas ").toString(), CST_METODO);

		// A null tipoConect throws NullPointerException here, before any connection is opened.
		if (this.tipoConect.equals("JNDI"))
			openConnectionJNDI();
		else if (this.tipoConect.equals("JDBC"))
			openConnectionJDBC();
		else
			throw new BusinessException("Tipo de conexão desconhecida"); 

		// The connection, the statement and the rows are closed even when the call fails.
		try
		{
			// Builds the call text from the DTO's fields and binds their values in the order that
			// getPrimeiroParametro selects.
			cstm = getValueObjeto(dto);
			rs = cstm.executeQuery();
			log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" executando a procedure ").toString(), CST_METODO);
			
			// Copies every row into memory so the returned set stays readable after the finally
			// block closes the ResultSet and connection.
			csr.populate(rs);
			log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" populando o result ").toString(), CST_METODO);

			return csr; 
		}
		finally
		{
			closeConnection();
			
			if (cstm != null)
				cstm.close();
			
			if (rs != null)
				rs.close();		
		}
	}
	
	private void openConnectionJNDI() throws SQLException, NamingException, IllegalAccessException
	{
		final String CST_METODO = "openConnectionJNDI";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		String raizJNDI = null;
		String jndiContext = null;
		
		log.setDebug("Criando o objeto para configuração - ", CST_METODO);
		try 
		{
			JNDI_Config jconfig = new JNDI_Config();
			raizJNDI = jconfig.getRaizJNDI();
		} 
		catch (BusinessException e) 
		{
			// Wraps the configuration failure so the method keeps its SQLException/NamingException
			// signature.
			throw new SQLException(e);
		}
		
		// String.valueOf turns a null root into the text "null". For example, root
		// "java:comp/env/" and jndi "jdbc/Vendas" give "java:comp/env/jdbc/Vendas".
		jndiContext = new StringBuffer(String.valueOf(raizJNDI)).append(this.jndi).toString();
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" raiz + jndi - ").append(jndiContext).toString(), CST_METODO);

		Context ctx = new InitialContext(); 
		DataSource ds = (DataSource) ctx.lookup(jndiContext);		
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Criando o DataSource por lookup jndi").toString(), CST_METODO);

		cn = ds.getConnection();
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" conexão criada ").toString(), CST_METODO);
	}
	
	private void openConnectionJDBC () throws SQLException, BusinessException, IOException, Exception 
	{
		final String CST_METODO = "openConnectionJDBC";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		String url = null;
		String user = null;
		String password = null;

		log.setDebug("Criando o objeto para configuração - ", CST_METODO);
		// In JDBC mode the jndi value is used as the key suffix for the url, user and password
		// entries in the properties file.
		JDBC_Config jconfig = new JDBC_Config(this.jndi);
		url = jconfig.getUrl();
		user = jconfig.getUser();
		password = jconfig.getPassword();			
		
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" variaveis recuperadas no arquivo properties").toString(), CST_METODO);
	
		(Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver")).newInstance();
		// Loading and instantiating the driver class registers it with DriverManager before
		// getConnection is called.
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" obtendo a classe para o factor").toString(), CST_METODO);
		
	    cn = DriverManager.getConnection(url, user, password);
	    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" conexão criada").toString(), CST_METODO);
	}

	private void closeConnection() throws SQLException 
	{
		final String CST_METODO = "closeConnection";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		// The field keeps pointing at the closed connection until the next open replaces it.
		if (cn != null)
			cn.close();
		
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" conexão fechada").toString(), CST_METODO);
	}		
	
	private CallableStatement getValueObjeto(Object dto) throws SQLException, BusinessException, Exception
	{
		final String CST_METODO = "getValueObject";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		Class cls = null;
		Field[] f = null;
		CallableStatement cstm = null;
		String primeiroParametro = null;
		String nomeClasse = null; 
		String [] mySplit = null;
		Object valueStack = null;
		Stack st = new Stack();			// pilha de chamada 
		Stack stProcedure = new Stack();	// pilha para definir a ordem no qual os parametros foram chamados na classe
		int i;
		int iSt = 0;
		
		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" recuperando os objetos ").toString(), CST_METODO);

	    cls = dto.getClass();
	    nomeClasse = cls.getName();
		mySplit = nomeClasse.split("\\.");
		// Takes the text after the last dot, so a DTO class com.x.ListaCliente calls procedure
		// ListaCliente.
		proc = mySplit[mySplit.length - 1];

		log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Nome para a procedure - ").append(proc).toString(), CST_METODO);

	    // Only fields declared in the DTO class itself are taken, static ones included, and each
	    // needs a matching no-argument getter declared in that same class.
	    f = cls.getDeclaredFields();
	    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Número de fields no DTO = ").append(f.length).toString(), CST_METODO);

	    // The call is prepared with one placeholder per declared field before any value is bound.
	    cstm = cn.prepareCall(getProcedimento(f, proc));
		if (f.length != 0)
		{
			// The DTO names the field to bind as parameter 1; it must be the name of the first or
			// the last declared field.
			primeiroParametro = (String)(cls.getDeclaredMethod("getPrimeiroParametro", null)).invoke(dto, null);
			log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Primeiro parametro - ").append(primeiroParametro).toString(), CST_METODO);

			if (primeiroParametro == null)
				throw new BusinessException("Falta o nome do primeiro parametro");

			for (i=0; i < f.length; i++)
		  	{
			    String prop = null;
			    Object value = null;
			    
			    prop = (f[i]).getName();
			    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" obtendo a o nome do parametro ").append(prop).toString(), CST_METODO);

			    // Subtracting 0x20 upper-cases an ASCII lowercase letter, so a field "codigo"
			    // leads to the getter getCodigo.
			    char first = prop.charAt(0);
			    first -= 0x20;     
			    prop = prop.replaceFirst(String.valueOf(prop.charAt(0)), String.valueOf(first));			    
			    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" criando o nome do metodo ").append(prop).toString(), CST_METODO);

			    value = cls.getDeclaredMethod("get" + prop, null).invoke(dto, null);
			    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" obtendo o valor da propriedade - ").append(prop).append(" = ").append(value).toString(), CST_METODO);

			    // passando o parametro para a pilha
			    st.push(value);
			    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" passando o valor do campo para o objeto ").toString(), CST_METODO);
			}
		
		  	iSt = 1;
			// Fields a, b, c holding 1, 2, 3: naming "a" reverses the stack so ?1=1, ?2=2, ?3=3;
			// naming "c" keeps it so ?1=3, ?2=2, ?3=1.
			if (primeiroParametro.equals(f[0].getName()))
			{
				while (!st.empty())  
					stProcedure.push(st.pop());
			}
			else if (primeiroParametro.equals(f[f.length - 1].getName()))
				stProcedure = st;
			else
				throw new BusinessException("O nome indicado como primeiro parametro não é válido.");

			while (!stProcedure.empty()) 
			{
				valueStack = stProcedure.pop();
				// The JDBC parameter index starts at 1 and rises by one per popped value.
				cstm = setParamTipoSQLServer(cstm, valueStack, iSt);
				log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" recuperando o valor da pilha ").append(valueStack).toString(), CST_METODO);
				iSt++;
			}
		}
		
		return cstm;
	}

	private CallableStatement setParamTipoSQLServer(CallableStatement cstm, Object value, int index) throws SQLException, BusinessException, Exception 
	{
		final String CST_METODO = "setParamTipoSQLServer";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		// Any java.util.Date, including its java.sql subclasses, is sent as a Timestamp that keeps
		// the milliseconds.
		if (value instanceof Date) 
		{
			Date d = (Date)value;
			long ld = d.getTime();
			Timestamp sqlTimeStamp = new Timestamp(ld); 			
			
			log.setDebug(new StringBuffer("Data sem conversao (Date) - ").append(value).toString(), CST_METODO);
			log.setDebug(new StringBuffer("Data em long - ").append(ld).toString(), CST_METODO);
			log.setDebug(new StringBuffer("Data em TimeStamp - ").append(sqlTimeStamp).toString(), CST_METODO);

			cstm.setTimestamp(index, sqlTimeStamp);
		}	
		else
			cstm.setObject(index, value);

		log.setInfo("fazendo o cast para o valor dos campos", CST_METODO);
		return cstm;
	}
		
	private String getProcedimento(Field [] f, String proc) throws BusinessException
	{
		final String CST_METODO = "getProcedimento";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		String str = null;
		int i;
		
	    if (f.length != 0)
	    {
	    	log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" construindo a string para a procedure com parametros").toString(), CST_METODO);
	    	// For proc P with three fields the loop adds ", ?" twice and then ")}", giving "{call
	    	// P (?, ?, ?)}"; one field gives "{call P (?)}".
	    	str = new StringBuffer("{call ").append(proc).append(" ").append("(?").toString();			    
		  	for (i=0; i<f.length; i++)
			{
		  		if (i + 1 == f.length)
		  			str = new StringBuffer(str).append(")}").toString();
		  		else 
		  			str = new StringBuffer(str).append(",").append(" ").append("?").toString();
			}
	    }
	    else 
	    {  
	    	log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" construindo a string para a procedure sem parametros").toString(), CST_METODO);
	    	// With no fields the call has no parentheses, for example "{call P}".
	    	str = new StringBuffer("{call ").append(proc).append("}").toString();
	    }

	    log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" String para a procedure - ").append(str).toString(), CST_METODO);

		return str;
	}
}
