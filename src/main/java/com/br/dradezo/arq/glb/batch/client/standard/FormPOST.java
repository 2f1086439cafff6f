/*
 * Builds a form body from an ordered list of values, posts it to one URL over HTTP and returns the
 * first line of the reply. Callers set the URL and add values first; executePost then checks both,
 * writes the body and reads the answer. Failures, including a missing URL or no values, reach the
 * caller as BusinessException.
 */
package com.br.dradezo.arq.glb.batch.client.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

class FormPOST 
{
	private String postURL;
	/**
	 * Raw list whose items are cast to String while the body is built, so a non-String value makes
	 * executePost fail.
	 */
	private ArrayList parametros;
	private Log log;
	
	public FormPOST()
	{
		log = new Log( "bat", FormPOST.class );
		parametros = new ArrayList();
	}
	
	public String executePost() throws BusinessException
	{
		final String CST_METODO = "setPost";		
		log.setInfo ("Metodo iniciado", CST_METODO);
		
		String aLine = null ;
		
		try
		{
			if ( ( !parametros.isEmpty() ) && ( parametros != null ) )
			{
				if ( ( postURL != null ) && ( !postURL.equals( "" ) ) )
				{
					URL url = new URL(postURL);
													
					log.setDebug ("Url criada - " + postURL, CST_METODO);
					URLConnection connection = url.openConnection();
					// The cast needs an http or https URL. Another scheme, such as file, throws
					// here and is wrapped in BusinessException below.
					HttpURLConnection httpConn = (HttpURLConnection)connection;
					log.setDebug ("Url conectada", CST_METODO);
		
					String parametersAsString = null ;
		            StringBuffer sb = new StringBuffer();
		            
		            // Values are appended as given, not URL-encoded, with keys taken from the
		            // index. For example, "doTeste" and "PARAMETRO_1" become
		            // "parametro0=doTeste&parametro1=PARAMETRO_1".
		            for ( int i = 0; i < parametros.size(); i++ )
		            {
		            	sb.append( "parametro" + i + "=" );
		            	sb.append( ( String ) parametros.get( i ) );
		            	
		            	// The separator goes after every value but the last, so a single value
		            	// gets no trailing "&".
		            	if ( ( parametros.size() > 1 ) && ( i < ( parametros.size() - 1 ) ) ) 
		            		sb.append( "&" );
		            }
		            
		            parametersAsString = sb.toString();
		            log.setDebug ("Parametro de entrada - funcionalidade " + sb.toString(), CST_METODO);
		            // getBytes uses the platform default charset. Content-Length is taken from
		            // these same bytes, so the declared length matches what is written.
		            byte[] parameterAsBytes = parametersAsString.getBytes();
		            log.setDebug ("Transformando os parametros em bytes - setPost", CST_METODO);
		            httpConn.setRequestProperty("Content-Length", Integer.toString(parameterAsBytes.length));
		            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		            httpConn.setRequestMethod("POST");
		            httpConn.setDoInput(true);
		            httpConn.setDoOutput(true);
		            httpConn.setAllowUserInteraction(true);
		            log.setDebug ("httpConn preparado", CST_METODO);
		            // getOutputStream connects, so the headers and method must all be set before
		            // this call.
		            OutputStream out = httpConn.getOutputStream();
		            out.write(parameterAsBytes);
		            out.flush();
		            out.close();
		            log.setDebug ("OutputStean enviado e fechado", CST_METODO);
		            // Only the first line is read; later lines are ignored and an empty reply
		            // gives null.
		            BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
		            log.setDebug ("Buffer de retorno", CST_METODO);
		            try {
		            	aLine = in.readLine();
		            } finally {
		            	in.close();
		            }
		            log.setDebug ("Obtendo a linha de retorno = " + aLine, CST_METODO);
		            return aLine;
				}
				else 
				{
					throw new BusinessException ( "Falta o nome da url" );   	
				}
			}
			else
			{
				throw new BusinessException ( "Falta os parametros de entrada" );
			}
		}
		catch (IOException ioe) 
		{
			throw new BusinessException ( ioe );
		}
		catch (Exception e) 
		{
			throw new BusinessException ( e );
		}

	}
	
	public void setPostURL( String postURL )
	{
		this.postURL = postURL;
	}
	
	/**
	 * Values keep their insertion order, which decides their parametroN key.
	 */
	public void putParametros( Object value )
	{
		this.parametros.add( value );
	}
}
