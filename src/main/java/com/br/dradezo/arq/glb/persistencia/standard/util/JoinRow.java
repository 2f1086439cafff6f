package com.br.dradezo.arq.glb.persistencia.standard.util;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.sun.rowset.CachedRowSetImpl;
import com.sun.rowset.JoinRowSetImpl;

import java.sql.SQLException;
import java.util.Locale;

import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.JoinRowSet;

/**
Classe para realizar o Join ou Merge de RowSets diferentes, comum através do join não se consegue realizar em bases
de diferentes fabricantes.
Com esta classe é possivel executar um SQL em cada base e de forma lógica fazer o Join entre eles.

Sempre realize o try do acesso a este objeto, porque ele acessa o banco de dados.

Criar qualquer Comando select herdando da interface RowSet.
 
 
Colocar no porgrama principal a sequinte variável:
RowSet rs = null;


Implementar este objeto::::::::::::::::::::::
try -----------
{
	JoinRow jcrs = new JoinRow();

	//jcrs.putRowSet(RowSet da primeira tabela, o nome da coluna chave);
	jcrs.putRowSet(rs1, "contrato");
	
	//jcrs.putRowSet(RowSet da primeira tabela, indice para obter a coluna chave);
	jcrs.putRowSet(rs2,1);

	rs = jcrs.execute();
	
	//obter registros...
}//try
catch (Exception e)
{
	throw new BusinessException(e);
}//catch

*/

public class JoinRow
{
	/**
	 * jrs collects the cached copies added by putRowSet; execute joins them.
	 */
	Log log;
	JoinRowSet jrs;
	
	/**
	* Metodo para iniciar o JoinRow.
	* 
	* @throws SQLException, BusinessException.
	*/
	public JoinRow() throws BusinessException, SQLException
	{

		String CST_METODO="JoinRow";
		// Changes the default locale for the whole JVM, so formatting and parsing elsewhere in the
		// process use Locale.US after the first JoinRow is built.
		Locale.setDefault(Locale.US); 
		
		log = new Log("glb", JoinRow.class);
		log.setInfo("Metodo iniciado", CST_METODO);
	
		jrs = new JoinRowSetImpl();
		log.setDebug("Criado o JoinRowSet", CST_METODO);	
	}//JoinRow
	
	
	/**
	* Adiciona um RowSet obitido como uma consulta ao banco de dados de qualquer fabricante.
	* Para o RowSet ser validado, deve conter uma coluna que faça o relacionamento com as outras tabelas.
	*
	* @param RowSet obtido através da execução de um SQL.
	* @param String com o nome da coluna que relaciona cada uma das tabelas.
	* @throws SQLException, BusinessException.
	*/
	public void putRowSet(RowSet rs, String nomeColuna) throws BusinessException, SQLException
	{
		String CST_METODO="putRowSet";	
		log.setInfo("Metodo iniciado", CST_METODO);
		
		try
		{
			// populate copies the rows into a disconnected in-memory set. This lets RowSets from
			// different databases be joined without their connections.
			CachedRowSet crs = new CachedRowSetImpl();
			crs.populate(rs);
			
			// Each added RowSet must name a match column whose values correspond to those of the
			// RowSets already added; the JoinRowSet default join is an inner join.
			jrs.addRowSet(crs, nomeColuna);
		}//try
		catch(Exception e)
		{
			// Any failure, including SQLException, is logged and rethrown wrapped in
			// BusinessException.
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);	
		}//catch		
	}//putRowSet
	
	/**
	* Adiciona um RowSet obitido como uma consulta ao banco de dados de qualquer fabricante.
	* Para o RowSet ser validado, deve conter uma coluna que faça o relacionamento com as outras tabelas.
	*
	* @param RowSet obtido através da execução de um SQL.
	* @param int com o índice da coluna que faz a verificação de relacionamento.
	* @throws SQLException, BusinessException.
	*/
	public void putRowSet(RowSet rs, int index) throws BusinessException, SQLException
	{
		String CST_METODO="putRowSet";			
		log.setInfo("Metodo iniciado", CST_METODO);
		
		try
		{
			CachedRowSet crs = new CachedRowSetImpl();
			crs.populate(rs);
			
			// The index follows JDBC column numbering, which starts at 1.
			jrs.addRowSet(crs, index);
		}//try
		catch(Exception e)
		{
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e);	
		}//catch		
	}//putRowSet
	
	
	/**
	* Executa o join entre os RowSet's que foram colocados nesta classe 
	*
	* @return RowSet Resultante do join entre as tabelas passadas como parâmetro.
	* @throws SQLException, BusinessException.
	*/
	public RowSet execute() throws BusinessException, SQLException
	{
		String CST_METODO="execute";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		try
		{	
			// Returns the joined rows as a new CachedRowSet; errors are logged and wrapped in
			// BusinessException.
			return jrs.toCachedRowSet();
		}//try
		catch(Exception e)
		{
			log.setError(e.getMessage(), CST_METODO);			
			throw new BusinessException(e);	
		}//catch	
	}//execute
}//class
