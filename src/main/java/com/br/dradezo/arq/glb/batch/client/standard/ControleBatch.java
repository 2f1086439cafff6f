/*
 * Runs one batch execution of a process and watches it to the end. The constructor loads the
 * Processo. For the EXCLUSIVA rule, iniciaProcessamento gets a processing id, reusing a running
 * one or launching the client for a new one. controle then starts a Timer that polls the shared
 * processamento field every ten seconds. When the status becomes FINALIZADO or ERRO, or the check
 * fails, the task reports the outcome through an external script and ends the JVM. Other rules end
 * in BusinessException before polling starts.
 */
package com.br.dradezo.arq.glb.batch.client.standard;

import com.br.dradezo.arq.glb.batch.controle.standard.Mensagem;
import com.br.dradezo.arq.glb.batch.controle.standard.Processamento;
import com.br.dradezo.arq.glb.batch.controle.standard.Processo;
import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.CatalogoGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class ControleBatch
{
	private String idProcessamento;
	private Processo processo;
	private Processamento processamento;
	private Log log;
	
	/**
	 * Creating the object starts the run. log and processo are set first because
	 * iniciaProcessamento reads both.
	 */
	public ControleBatch ( int idProcesso, String parametro ) throws BusinessException
	{
		final String CST_METODO = "ControleBatch";
		log = new Log ("bat", ControleBatch.class);
		log.setInfo("Objeto criado", CST_METODO);
		processo = new Processo ( idProcesso );
		log.setDebug ("Criado o processo para um idProcesso", CST_METODO);
		iniciaProcessamento( idProcesso, parametro );
		
	}
		
	/**
	 *	Método que identifica e instância o tipo de processo batch a ser executado
	 */
	private void iniciaProcessamento( int idProcesso, String parametro ) throws BusinessException
	{
		final String CST_METODO = "setProcessamento";
		log.setInfo ("Metodo iniciado", CST_METODO);
		String regra = processo.getRegra();
		String nomeBean = processo.getNomeBean();
		log.setDebug ("Regra de processamento para o Bean - " + nomeBean + " = " + regra, CST_METODO);
		
		if( regra.equals( "EXCLUSIVA" ) )
		{
			idProcessamento = Processamento.createProcessamentoExclusivo ( idProcesso, parametro );
			log.setDebug ("Processamento idProcessamento - " + idProcessamento, CST_METODO);
			// "#" no início indica que o processo já está em execução
			if ( idProcessamento.substring(0, 1).equals("#") )
			{
				// For example, "#42" becomes "42", so the run already in progress is monitored and
				// no second client is started.
				idProcessamento = idProcessamento.substring(1);
				log.setDebug ("O idProcesso verificado esta em execução e o idProcessamento é - " + idProcessamento, CST_METODO);
			}
			else
			{
				try
				{
					// A client failure is stored on the processing as an error status and logged,
					// not rethrown, so controle still runs.
					criandoCliente( idProcessamento );
				}
				catch ( BusinessException be )
				{
					Processamento pr = new Processamento ( idProcessamento );
					pr.setStatusError( be.getMessage() );
					log.setError (be.getMessage(), CST_METODO);
				}
			}
				
			controle( idProcessamento );
		}
		else if( regra.equals( "PARALELA" ) )
		{
			throw new BusinessException ( "O tipo de processamento paralelo sera desenvolvido futuramente" );
		}
		else
		{
			throw new BusinessException ( "Tipo de processamento inexistente" );
		}
	}
	
	/**
	 * Criando um cliente batch
	 * de acordo com o tipo de batch do processo
	 * 
	 * @throws BusinessException
	 */
	private void criandoCliente ( String idProcessamento ) throws BusinessException
	{
		final String CST_METODO = "criandoCliente";
		log.setDebug ("Metodo iniciado", CST_METODO);
		
		ClientBatch ocli = null;
		String batch = processo.getBatch();
		log.setDebug ("Obtendo o tipo de processo batch - " + batch, CST_METODO);
						
		// Only the JMS type, compared case-insensitively, has a client. Any other value throws,
		// and iniciaProcessamento records that as the processing's error.
		if ( batch.toUpperCase().equals( "JMS" ) )
		{
			ocli = new ClientJMS ();
			// execução síncrona
			ocli.execute( processo, idProcessamento );
			log.setDebug ("O processo sincrono para o batch ocorreu com sucesso.", CST_METODO);
		}

		else
		{
			throw new BusinessException ( "Cliente batch inexistente.", CST_METODO );
		}
	}
	
	/**
	 * Controlar o processamento
	 * @throws BusinessException
	 */
	private void controle ( String idProcessamento ) throws BusinessException
	{
		final String CST_METODO = "controlandoProcessamento";
    
		log.setDebug ("Metodo iniciado", CST_METODO);
		// Set before the timer starts because each tick reads this field.
		processamento = new Processamento ( idProcessamento );
		// The default Timer thread is not a daemon, so the JVM keeps running after main returns
		// until the task calls System.exit.
		Timer timer = new Timer ();
		// The first check runs at once, then every 10000 ms.
		timer.schedule ( new ControleProcessamento ( this ), 0, 10000 );
	}
	
	private static class ControleProcessamento extends TimerTask
	{
		final ControleBatch controleBatch;
		ControleProcessamento ( ControleBatch controleBatch )  
		{
			this.controleBatch = controleBatch;
		}
		
	    public void run ()
	    {
	    	final String CST_METODO = "run";
		    
	    	controleBatch.log.setInfo ("Metodo iniciado", CST_METODO);
	     		
	    	
	        try 
	        {
        		String status = verificaStatusProcessamento ();
        		
        		// Any other status leaves the task scheduled for the next tick. A null status
        		// throws on equals and is handled below as a failure.
        		if ( status.equals ( "FINALIZADO" ) || status.equals ( "ERRO" ) )
        		{
        			
        			controleBatch.log.setDebug ("Programa finalizado status - " + status, CST_METODO);
        			// envio de mensagem para o NSM
        			
        			if ( status.equals ( "FINALIZADO" ) )
        				outNSM ( CatalogoGlobal.CST_NSM_SUCESSO );
        			else if ( status.equals ( "ERRO" ) )
        				outNSM ( CatalogoGlobal.CST_NSM_FALHA );
		    	  	System.exit( 0 );
        		}
        	}
        	catch ( Exception e )
        	{
        		// Any failure in a check is reported as a failure and ends the program, so a
        		// broken check never keeps the timer running.
        		controleBatch.log.setDebug (e.getMessage(), CST_METODO);
        	    try
				{
					outNSM( CatalogoGlobal.CST_NSM_FALHA );
				}
				catch ( BusinessException be )
				{
					controleBatch.log.setDebug (be.getMessage(), CST_METODO);
				}
        		System.exit( 0 );
        	}
        }
	    
	    /**
	     * Wraps any exception from getStatus so that run handles every read failure in one catch.
	     */
	    private String verificaStatusProcessamento () throws BusinessException
	    {
	    	final String CST_METODO = "verificaStatus";
		    
	    	controleBatch.log.setDebug ("Metodo iniciado", CST_METODO);
	    	
	    	String status = null;
	    	
	    	try
	    	{
	    		status = controleBatch.processamento.getStatus();
	    	}
	    	catch ( Exception e )
	    	{
				throw new BusinessException ( e );
	    	}
	    	return status;
	    }
	    
	    private void disparaEmail () throws BusinessException
	    {
	    	final String CST_METODO = "disparaEmail";
		    
	    	controleBatch.log.setDebug ("Metodo iniciado", CST_METODO);
	    	
			try
			{
				Mensagem email = new Mensagem ();
			}
			catch ( Exception e )
			{
				throw new BusinessException ( e );
			}
	    }
	
	    /**
	     * Maps the type to a message text and starts mensagemNSM.vbs through WScript with both.
	     * The started Process is not waited on, so the script's result is never checked.
	     */
	    private void outNSM ( String tipoMsg ) throws BusinessException
	    {
	    	final String CST_METODO = "outNSM";
		    
	    	controleBatch.log.setDebug ("Metodo iniciado", CST_METODO);
	    	
			try
			{
				String arg_0 = tipoMsg;
				String arg_1 = null;
				
				// Types other than the two catalog constants still go out, with the text "MENSAGEM
				// INDEFINIDA".
				if ( tipoMsg.equals( CatalogoGlobal.CST_NSM_SUCESSO ) )
					arg_1 = "PROCESSO BATCH FINALIZADO COM SUCESSO";
				else if ( tipoMsg.equals( CatalogoGlobal.CST_NSM_FALHA ) )
					arg_1 = "PROCESSO BATCH FINALIZADO COM FALHA";
				else
					arg_1 = "MENSAGEM INDEFINIDA";
				
				Runtime run = Runtime.getRuntime();
			
				// PARAMETRO_1 - Tipo da mensagem : "0" - Sucesso / "1" - Erro
				// PARAMETRO_2 - Mensagem : String
				Process tarefa = run.exec( "WScript mensagemNSM.vbs " + arg_0 + " " + '"' + arg_1 + '"' );			
			}
			catch ( Exception e )
			{
				throw new BusinessException ( e );
			}
 		}
	}
}
