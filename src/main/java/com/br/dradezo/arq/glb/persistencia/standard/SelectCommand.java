package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.Global;

import java.sql.SQLException;

import javax.sql.RowSet;

/**
 * Runs a SELECT through a DAO from JDBCDAOFactory. setParam, setJNDI, setModulo and setCredencial
 * must be called before execute, because execute reads these fields directly.
 */
class SelectCommand implements Command
{
	private RowSet retorno = null;

	private DTO dto = null;

	private String jndi = null;

	private String modulo = null;

	private Object credencial = null;

	private String funcionalidade = null;

/**
  * Metodo	"SelectCommand"
  */
	public SelectCommand()
	{
	}//Construtor

	/**
	* Metodo Execute da classe Select Command
	* Chama um método de transação que executa uma consulta (SELECT) da base de dados
	*
	* Funcionamento:
	* Utiliza o controlador de conexoes JDBC para obter a conexão com a base de dados;
	* Executa a transacao
	*
	* Execp clause: SQLException
	*/
	public void execute() throws SQLException, BusinessException, Exception
	{
		//1 - Inicialização de variaveis------------------------------------------------------------------------------
		String CST_METODO="execute";
		Log log = new Log("glb", SelectCommand.class);
		log.setInfo("Metodo iniciado", CST_METODO);		

		//4 - Fabrica de DAO-------------------------------------------------------------------------------------
		log.setInfo("MODULO - "+modulo+" Tipo de conexao JDBC" , CST_METODO);
		
		JDBCDAOFactory jFac = new JDBCDAOFactory();
		// The functionality name passed to the factory comes from Global.getChamador(3) on every
		// call, not from the funcionalidade field.
		DAO dao = jFac.createDAO(modulo, jndi, getFuncionalidade(), credencial);

		// The RowSet is kept for getResult. If anything above throws, retorno keeps its previous
		// value.
		retorno = dao.executeQuery(dto);
		log.setInfo("MODULO - "+modulo+" SelectCommand executado", CST_METODO);
	}//execute

	/**
	* Metodo get que retorna o valor do parametro para a execução do programa
	*
	* @return Result , resultado do comando executado
	*/
	public Object getResult()
	{
		// Null until execute has completed at least once; the value is a RowSet.
		return retorno;
	}//getResult

	/**
	* Metodo set para adicionar a classe que executará o comando
	*
	* @param DTO , classe que executará o comando
	*/
	public void setParam(DTO dto)
	{
		this.dto = dto;
	}//setParam

	/**
	* Metodo set para adicionar o jndi em que esta localizado a tabela
	*
	* @param String , jndi em que esta localizado a tabela para auxiliar a busca
	*/
	public void setJNDI(String jndi)
	{
		this.jndi = jndi;
	}//setJNDI

	/**
	* Metodo set para adicionar o modulo que executará o comando
	*
	* @param String , modulo que executará o comando
	*/
	public void setModulo(String modulo)
	{
		this.modulo = modulo;
	}//setModulo

	/**
	* Metodo set para adiconar o objeto de credencial
	*
	* @param Object , credencial parametrizado pelo programa
	*/
	public void setCredencial(Object credencial)
	{
		this.credencial = credencial;
	}// Fim do metodo

	private String getFuncionalidade() throws BusinessException
	{
		// The result depends only on Global.getChamador(3), evaluated at call time.
		return Global.getChamador(CatalogoDAO.CST_INDEX_CHAMADOR);
	}//getFuncionalidade
	
}//classe
