package com.br.dradezo.arq.glb.homefactory.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 *
 * Descrição: Factory para criar os objetos Home
 * dentro da arquitetura padrão
 */
class HomeFactory {

  //Variavel para a criação do contexto inicial
  private InitialContext initCtx = null;
  //Log
  private Log logger = null;
  private String modulo = null;
  
  public HomeFactory(String modulo){
	  final String CST_METODO = "HomeFactory";
	  this.modulo = modulo;
	  
	  logger = new Log("glb", HomeFactory.class);
	  logger.setInfo("Metodo iniciado",CST_METODO);
  }

  /****************************************************************
   * Metodo: getInitialContext
   * Descrição: Retorna o contexto inicial para o loockup
   ****************************************************************/
  private InitialContext getInitialContext() throws Exception {
	final String CST_METODO = "getInitialContext";
	
	logger.setInfo("Metodo iniciado",CST_METODO);
	    
    // Created on first use and reused by later lookups on this instance; the no-argument
    // constructor takes its environment from the runtime's default JNDI settings.
    if (initCtx == null) {
      initCtx = new InitialContext();
    }

    return initCtx;
  }

  /****************************************************************
   * Metodo: getInitialContext
   * Descrição: Retorna o contexto inicial para o loockup
   ****************************************************************/
  private InitialContext getInitialContext(Properties prop) throws Exception {
	  final String CST_METODO = "getInitialContext";
		
	  logger.setInfo("Metodo iniciado",CST_METODO);
	  
	  
	    // Only the first context takes effect: once initCtx exists, this returns it even if prop
	    // names another server, and the no-argument variant returns it as well.
	    if (initCtx == null) {
      initCtx = new InitialContext(prop);
    }

    return initCtx;
  }

  /****************************************************************
   * Metodo: getEJBHome                                              *
   * Descrição: Retorna o objeto home para criar objetos          *
   * @param nameEJB - Nome jndi do Ejb que sera criado            *
   * @param classe - classe home para o Ejb que sera criado
   * @return EJBHome                                              *
   * @exception Exception                                         *
   ****************************************************************/
  public EJBHome getEJBHomeIN(String nameEJB, Class classe) throws Exception {
	final String CST_METODO = "getEJBHome";
	
	logger.setInfo("Metodo iniciado",CST_METODO);
	    
    // Blank names and a null class are rejected before any context is created, so no naming call
    // is made for them.
    if (nameEJB == null || nameEJB.trim().equals("")) {
      throw new BusinessException("ERRO - Nome jndi Bean nulo ou vazio");
    }

    if (classe == null) {
      throw new BusinessException("ERRO - Classe home nula");
    }

    EJBHome objHome = null;
    Object obj = null;
    InitialContext initialContext = getInitialContext();
    
    logger.setDebug("MODULO  - "+modulo+ " Criado o contexto inicial", CST_METODO);

    if (initialContext != null) {
      //Loockup para obter o objeto home
      obj = initialContext.lookup(nameEJB);
      
      logger.setDebug("MODULO  - "+modulo+ " Loockup do objeto - "+nameEJB, CST_METODO);

      // lookup throws NamingException for an unbound name, so this branch only covers a name bound
      // to null. Remote homes go through PortableRemoteObject.narrow instead of a plain cast so
      // that IIOP stubs resolve to classe; narrow throws ClassCastException if the object is not
      // of that type.
      if (obj != null) {
        /*Cria o objeto home, neste momento ocorre o casting via narrow*/
        objHome = (EJBHome) PortableRemoteObject.narrow(obj, classe);
      } else{
        throw new BusinessException("Não foi possivel criar o objeto home");
      }
    } else {
      throw new BusinessException("O contexto inicial não foi encontrado");
    }

    return objHome;
  }
  
  
  /**
   * Looks up a home on the server named by urlServer; all four arguments must be present and
   * non-blank, otherwise BusinessException is thrown before any naming call.
   */
  public EJBHome getEJBHomeOUT(String nameEJB, Class classe, String urlServer, String factoryServer) throws Exception {
	// Same tag as getEJBHomeIN, so log lines from the two methods look alike.
	final String CST_METODO = "getEJBHome";
	    
    logger.setInfo("Metodo iniciado",CST_METODO);
    
    if (nameEJB == null || nameEJB.trim().equals("")) {
      throw new BusinessException("ERRO - Nome jndi Bean nulo ou vazio");
    }

    if (classe == null) {
      throw new BusinessException("ERRO - Classe home nula");
    }

    if (urlServer == null || urlServer.trim().equals("")) {
      throw new BusinessException("ERRO - nome do servidor para a criacao do Bean nulo ou vazio");
    }

    if (factoryServer == null || factoryServer.trim().equals("")) {
      throw new BusinessException("ERRO - FactoryServer para a criacao do Bean nulo ou vazio");
    }

    EJBHome objHome = null;
    Object obj = null;
    /*Cria o objeto properties para a configuracao do ambiente
     *com o factorServer e Url server*/
    Properties prop = new Properties();
    // These are the standard JNDI keys for provider URL and initial context factory, so the
    // context targets the configured server instead of the default environment.
    prop.put("java.naming.provider.url", urlServer);
    prop.put("java.naming.factory.initial", factoryServer);
    logger.setDebug("MODULO  - "+modulo+ " Proprities criados", CST_METODO);
    
    InitialContext initialContext = getInitialContext(prop);
    logger.setDebug("MODULO  - "+modulo+ " Criado o contexto inicial para os properties", CST_METODO);
    

    if (initialContext != null) {
      //Loockup para obter o objeto home
      obj = initialContext.lookup(nameEJB);
      
      logger.setDebug("MODULO  - "+modulo+ " loockup para o objeto - "+nameEJB, CST_METODO);
      
      
      if (obj != null) {
        /*Cria o objeto home, neste momento ocorre o casting via narrow*/
        objHome = (EJBHome) PortableRemoteObject.narrow(obj, classe);
      } else {
        throw new BusinessException("Não foi possivel criar o objeto home");
      }
    } else {
      throw new BusinessException("O contexto inicial não foi encontrado");
    }

    return objHome;
  }
  
  
  public EJBLocalHome getEJBLocalHome(String jndiName) throws Exception {
	  final String CST_METODO = "getEJBLocalHome";
	  
	  logger.setInfo("Metodo iniciado",CST_METODO);
	  
    if (jndiName.equalsIgnoreCase(null)) {
      throw new BusinessException("Falta passar o nome jndi para o metodo");
    }

    EJBLocalHome objHome = null;
    InitialContext initialContext = getInitialContext();
    logger.setDebug("MODULO  - "+modulo+ " Criado o contexto inicial" , CST_METODO);
    
    // Local homes are cast directly without narrow; an object of another type throws
    // ClassCastException, and an unbound name throws NamingException.
    if (initialContext != null) {
    	//Loockup para obter o objeto home
      objHome = (EJBLocalHome) initialContext.lookup(jndiName);
      logger.setDebug("MODULO  - "+modulo+ " loockup para o objeto - "+jndiName, CST_METODO);
    	  
       } else
      throw new BusinessException("Não foi possivel criar o objeto local home");

    return objHome;
  }
}
