/*
 * Turns each POST into a FormBean, dispatches it by reflection to a method of the concrete servlet
 * named by the "metodo" parameter, and renders the FormBean that method returns. doPost gathers
 * parameters and request attributes, execute finds and invokes the handler, trataErro reduces any
 * failure to one user message, and sair copies the result's attributes back onto the request. sair
 * then either forwards to the page named by getSaida or writes an XML document. init must run
 * before doPost because it creates the log that every step writes to.
 */
package com.br.dradezo.arq.glb.util.view;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.ViewException;
import com.br.dradezo.arq.glb.util.xml.standard.CachedXML;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.RowSet;

/**
 * PADRAO DE CONTROLER ARQUITETURAL
 * 
 */
public abstract class AbstractServletCT extends HttpServlet {

	private static final String 
		CONTENT_TYPE = "text/html; charset=windows-1252";
	
	// INCLUSAO DO ARQUIVO DE LOG
	protected Log log = null;

	/**
	 * Read once in init to build the log, so it must return a usable name before any request is
	 * handled.
	 */
	public abstract String getNomeModulo();
	public abstract FormBean getPaginaInicial(FormBean entrada) throws ViewException;

	public void init(ServletConfig config) throws ServletException {
	    super.init(config);
	    this.log = new Log(this.getNomeModulo(), getClass());
	}
		  
	/**
	 * Trata requisições do método POST
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
							throws ServletException, IOException {

		final String
		 	CST_METODO = "doPost"; 			
		
	    log.setInfo("Metodo iniciado", CST_METODO);
		
	    response.setContentType(CONTENT_TYPE);
	    FormBean entrada = new FormBean();
	    log.setDebug("FormBean criado",CST_METODO);
	    // The handler name comes from the metodo parameter; when it is absent, execute throws a
	    // ViewException, which is then handled like any other error.
	    entrada.setEntrada(request.getParameter("metodo"));
	    log.setDebug("Metodo para o objeto FormBean de entrada - " + request.getParameter("metodo"), CST_METODO);	    
	    entrada.setCredencial(request.getAttribute("prmObjCredencial"));
	    // The request must already carry a prmUsuario attribute: without it toString throws here,
	    // before the try block, so the exception leaves doPost and nothing is rendered.
	    entrada.setUsuario(request.getAttribute("prmUsuario").toString());
	    log.setDebug("Usuario - " + request.getAttribute("prmUsuario").toString(),CST_METODO);	    
	    
		Map 
			// armazena os parametros vindos da requisicao http
			parametros  = new HashMap();
		Enumeration 
			// variavel para armazenar o tipo Enum
			nomesParametros = request.getParameterNames();
		log.setDebug("Criando o enum para getParameterNames",CST_METODO);	    		
		String 
			// variavel para o label do parametro
			parametro = "";
		String []
		   	// array para varios valores em um mesmo parametro(caso de checkboxes)	
			parametroArray = null;
		
	    //pega todos os parametros vindo do formulario
	    while (nomesParametros.hasMoreElements()) {
	      parametro = nomesParametros.nextElement().toString();
	      parametroArray = request.getParameterValues(parametro);
	      
	      // A name with several values, such as checked checkboxes, is stored as its String array,
	      // and a single value as a plain String, which is why FormBean.getParametro accepts both
	      // types.
	      if(parametroArray.length > 1)
	    	  // preenche os parametros com varios valores 
	    	  parametros.put(parametro, parametroArray);
	      else
	    	  // preenche os parametros com um valor só 
	    	  parametros.put(parametro, request.getParameter(parametro)); 
	      
	      log.setDebug("PARAMETRO = " + parametro + "  " + "VALUE = " + request.getParameter(parametro), CST_METODO);	    		
	    }
	    entrada.setParametros(parametros);
	    
	    //pega todos os atributos da requisicao
	    Map atributos = new HashMap(); 
	    // Request attributes are copied into their own map so the handler can read and add to
	    // them; sair later writes every entry back onto the request.
	    Enumeration nomesAtributos = request.getAttributeNames();
		log.setDebug("Criando o enum para o getAttributeNames",CST_METODO);	    		
		String atributo = "";
	    while (nomesAtributos.hasMoreElements()) {
	      atributo = nomesAtributos.nextElement().toString();
	      atributos.put(atributo, request.getAttribute(atributo));
	      log.setDebug("ATRIBUTO = " + atributo + "  " + "VALUE = " + request.getAttribute(atributo), CST_METODO);	    		
	    }
	    entrada.setAtributos(atributos);	   	    	      
		log.setDebug("Metodo para o servlet - " + entrada.getEntrada(),CST_METODO);	    
	    	    
	    FormBean saida = null;
	    String mensagens = "";
	    try {
	    	// Besides throwing, a handler that returns null or a non-FormBean fails here, on
	    	// getMensagemSucesso or on the cast, and so also lands in the catch.
	    	saida = (FormBean)this.execute(entrada);
	    	log.setDebug("Obtendo o FormBean saida - " + saida.getMensagemSucesso(), CST_METODO);	    
	    }
	    
	    catch (Throwable e) {
	    	log.setDebug("Entrando no catch de post", CST_METODO);
	    	mensagens =  trataErro(e);

	    	// Mensagem de informação ao usuário estará sempre no atributo "mensagemErro"
	    	saida = entrada;	    	
	    	// On failure the input bean becomes the output, so what sair renders depends on
	    	// whether the handler had set a saida on it before failing.
	    	saida.putAtributo( "mensagemErro", mensagens );

	    	// Returning does not skip the finally block, so sair still renders the response on
	    	// both success and failure.
	    	return;
	    }
	    
	    finally {
	    	log.setDebug("Obtendo o atributo de Saida",CST_METODO);
	    	sair(saida, request, response);
	    }
	}

	private void sair(FormBean saida, HttpServletRequest request, HttpServletResponse response) {
		final String 
			CST_METODO = "sair";
		log.setInfo("Metodo iniciado", CST_METODO);	    		
		
    	//setando o atributos de saida como atributo das requesicao para retornar para a pagina
	    Iterator it = saida.getAtributos().keySet().iterator();
	    String 
	    	atributoSaida = null;
	    while(it.hasNext()) {
	    	atributoSaida = it.next().toString();	    	
	    	request.setAttribute(atributoSaida, saida.getAtributos().get(atributoSaida));
	    }
	    	    
	    String
	    	//se o metodo setar a mensagem de sucesso essa mensagem serah colocada na jsp
	    	mensagemSucesso = null;	    	
	    	//se ocorrer algum erro a propria vierh no atributo de saida mensagemErro
	    	//se ocorrer uma exceção na tira mensagem ela serah cerregada dentro do atributo 
	    	//de saida mensagemErro
	    String 
		    mensagemErro = null;
	    
	    mensagemSucesso = saida.getMensagemSucesso();
	    mensagemErro = escapaXML((String)saida.getAtributo("mensagemErro"));
	    log.setDebug("Mensagem suscesso - " + mensagemSucesso, CST_METODO);	    	
	    log.setDebug("Mensagem sucesso length - " + (mensagemSucesso == null ? 0 : mensagemSucesso.length()), CST_METODO);	    	
	    log.setDebug("Mensagem Erro - " + mensagemErro, CST_METODO);	    		    
	    
	    // Only a non-blank success message is wrapped in the XML envelope; null or whitespace-only
	    // values are set on the request unchanged.
	    if (mensagemSucesso != null && mensagemSucesso.trim().length() > 0) {
	    	mensagemSucesso = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")
		    						.append("<brcap4j><mensagem>")
		    						.append(mensagemSucesso)
		    						.append("</mensagem>")
		    						.append("</brcap4j>")
		    						.toString();	    	
	    }
	    
		request.setAttribute("mensagemSucesso", mensagemSucesso);
		
		PrintWriter out = null;
		String sXML = null;
		RowSet rs = null;

		try {

			// A non-null saida is a dispatcher path to forward to; otherwise the response body is
			// XML built from the lista RowSet or, without one, from a single empty row.
			if (saida.getSaida() != null) {				
                //colocando o mensagemErro em cima do atributos antes de enviar
    			if (mensagemErro != null) {
    				mensagemErro = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")
			    			.append("<brcap4j><mensagem>")
			    			.append(mensagemErro)
			    			.append("</mensagem>")
			    			.append("</brcap4j>")
			    			.toString();
    				
    				//setanto o atributo mensagem de erro que serah usado na Pagina jsp
    				request.setAttribute("mensagemErro", mensagemErro);
    			}
				RequestDispatcher rd = request.getRequestDispatcher(saida.getSaida().toString());
				log.setDebug("Criando o objeto RequestDispatcher - " + saida.getSaida().toString(), CST_METODO);
				rd.forward(request, response);
			}
			
			else {
			    out = response.getWriter();
			    response.setContentType("text/xml");
			    
			    if (saida.getLista() != null) {
					log.setDebug("Escrevendo o XML para a saida",CST_METODO);
					rs = saida.getLista();
					CachedXML cxml = new CachedXML();
				    sXML = cxml.put(rs);
				    
					//adicionando mensagem de erro ao xml
				    if (mensagemErro != null) {
				    	// Cuts at the last slash: when the XML ends with the closing root tag,
				    	// iFim-1 is that tag's '<', so the tag is dropped, the message appended
				    	// and the tag restored.
				    	int iFim = sXML.lastIndexOf("/");
				    	sXML = sXML.substring(0, iFim-1);
				    	sXML = new StringBuffer(sXML)
				    				.append("<mensagem>")
				    				.append(mensagemErro)
				    				.append("</mensagem>")
				    				.append("</brcap4j>")
				    			.toString();
				    }
				    
				    //escrevendo direto no response os botoes como comentario xml
				    sXML = new StringBuffer(String.valueOf(sXML))
				    				.append("<!-- ")
				    				.append(saida.getAtributo("prmBotoes"))			    				 
				    				.append(" -->")
				    			.toString();
				    // The prmBotoes attribute goes after the root element as an XML comment; when
				    // it is absent, StringBuffer appends the text null.
				    log.setDebug(sXML,CST_METODO);
				    out.println(sXML);
			    }
			    else {
					    log.setDebug("Escrevendo o XML para a saida com o RowSet NULL",CST_METODO);
					    sXML  = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
					    sXML = new StringBuffer(sXML)	    
			    				.append("<brcap4j><row></row></brcap4j>")
			    				.toString();			
	
					    //adicionando mensagem de erro ao xml
					    if (mensagemErro != null) {
					    	// Example: in '<brcap4j><row></row></brcap4j>' the last slash belongs
					    	// to '</brcap4j>', so the result is
					    	// '<brcap4j><row></row><mensagem>...</mensagem></brcap4j>'.
					    	int iFim = sXML.lastIndexOf("/");
					    	sXML = sXML.substring(0, iFim-1);
					    	sXML = new StringBuffer(sXML)
					    				.append("<mensagem>")
					    				.append(mensagemErro)
					    				.append("</mensagem>")
					    				.append("</brcap4j>")
					    				.toString();
					    }
					    //escrevendo direto no response os botoes como comentario xml
					    sXML = new StringBuffer(sXML)
					    				.append("<!-- ")
					    				.append(saida.getAtributo("prmBotoes"))
					    				.append(" -->")
					    			.toString();
	
					    log.setDebug(sXML,CST_METODO);
					    out.println(sXML);
			    }
		    }
		} catch (Exception e) {
			// Exceptions while forwarding or writing are logged here and through trataErro and are
			// not rethrown, so doPost still completes normally.
			log.setError("Erro sair - Exception - " + e.getMessage(), CST_METODO);	    		
			trataErro(e);
		}
	}	
	
	// a mensagem de erro pode trazer texto da requisicao: &, < e > viram entidades no XML
	static String escapaXML(String texto) {
		// The & must be replaced first, since escaping it after '<' would turn the '&lt;' just
		// produced into '&amp;lt;'. For example 'a<b&c' becomes 'a&lt;b&amp;c', and null stays
		// null so that sair adds no error message.
		return texto == null ? null : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public Object execute(FormBean fb) throws ViewException {

		final String
		CST_METODO = "execute";

		log.setInfo("Metodo iniciado", CST_METODO);
		
		String metodo = fb.getEntrada();

		if (metodo == null) {
			throw new ViewException("O parâmetro <metodo> não foi informado");
		}
					
		Class[] parametros = {FormBean.class};
		Object[] objs = {fb};
		
		Method method = null;
		 
		try {
			// getDeclaredMethod only sees methods declared by the concrete class itself with
			// exactly one FormBean parameter; inherited handlers are not found, and a handler this
			// class cannot access ends in IllegalAccessException.
			method = this.getClass().getDeclaredMethod(metodo, parametros);

			return method.invoke(this, objs);
		} catch (NoSuchMethodException e) {
			throw new ViewException("O método "
										+ metodo
										+ "  não existe na classe "
										+ this.getClass().getName(),
									e.getCause());
		} catch (IllegalAccessException e) {
			throw new ViewException(e);
		} catch (InvocationTargetException e) {
			// Unwraps the handler's own exception so that trataErro sees its BusinessException or
			// ViewException message instead of the reflection wrapper.
			throw new ViewException(e.getCause());
		}
	}

	private String trataErro(Throwable e) {

		final String
		CST_METODO = "trataError";		

		log.setInfo("Metodo iniciado", CST_METODO);
		
		// Only one level of InvocationTargetException is removed, and only when it has a cause.
		if (e instanceof InvocationTargetException) {
			if(e.getCause() != null) {
				e = e.getCause();
			}
			log.setDebug("Erro emitido a partir do IvocationTargetException", CST_METODO);			
		}
		String mensagens = e.getMessage();

		// For these two exception types the system message replaces getMessage; any other
		// throwable keeps getMessage, which may be null.
		if (e instanceof BusinessException) {
			mensagens = ((BusinessException)e).getMensagemSistema();
			log.setDebug("Erro emitido a partir do BusinessException", CST_METODO);			
		}

		if (e instanceof ViewException) {
			mensagens = ((ViewException)e).getMensagemSistema();			
			log.setDebug("Erro emitido a partir do ViewException", CST_METODO);
		}
				
		log.setError("No trata erro - " + mensagens, CST_METODO);

		// Logs each cause down the chain, stopping at a null cause or at one equal to e itself, so
		// a chain that points back to its start does not loop forever.
		for (Throwable causa = e.getCause(); causa != null && !causa.equals(e); causa = causa.getCause()) {
			log.setError("Causa: <" + causa.getClass().getName() + "> Mensagem: <" + causa.getMessage() + ">", CST_METODO);
		}

		return mensagens;
	}
	
}
