package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.Global;

import java.sql.SQLException;

/**
 * Runs an INSERT, UPDATE or DELETE through a DAO from JDBCDAOFactory. All setters must be called
 * before execute.
 */
class UpdateCommand implements Command
{
	private Integer retorno = null;

	private DTO dto = null;

	private String jndi = null;

	private String modulo = null;

	private Object credencial = null;

	private String funcionalidade = null;

/**
  * Metodo	"UpdateCommand"
  */
	public UpdateCommand()
	{
	}//Construtor

	/**
	* Metodo Execute da classe Update Command
	* Chama um método de transação que executa uma inserção, atualização
	* ou exclusão de registros
	*
	* Funcionamento:
	* Utiliza o controlador de conexoes JDBC para com a base de dados;
	* Executa a transacao
	*/
	public void execute() throws SQLException, BusinessException, Exception
	{
		//1 - Inicialização de variaveis------------------------------------------------------------------------------
		String CST_METODO="execute";
		Log log = new Log("glb", UpdateCommand.class);
		log.setInfo("Metodo iniciado", CST_METODO);

		//6 - Fabrica de DAO-------------------------------------------------------------------------------------
		log.setDebug("MODULO - "+modulo+" Tipo de conexao JDBC" , CST_METODO);
				
		JDBCDAOFactory jFac = new JDBCDAOFactory();
		// The value stored by setJNDI is passed as the factory's second argument. The
		// functionality name comes from Global.getChamador(3), not from the field.
		DAO dao = jFac.createDAO(modulo, jndi, getFuncionalidade(), credencial);
		
		// The affected-row count is boxed into an Integer so getResult can return it as Object.
		retorno = new Integer(dao.executeUpdate(dto));

		log.setDebug("MODULO - "+modulo+" UpdateCommand executado", CST_METODO);
	}//execute

	/**
	* Metodo get que retorna a quantidade atualizadas do parametro para a execução do programa
	*
	* @return result , Quantidade de registros afetados com a transação
	*/
	public Object getResult()
	{
		// Null until execute has completed; after that it is the Integer row count from the last
		// run.
		return retorno;
	}// Fim do metodo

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
	* @param String , jndi em que esta localizado a tabela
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
	}//Fim do metodo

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
	
}//UpdateCommand
