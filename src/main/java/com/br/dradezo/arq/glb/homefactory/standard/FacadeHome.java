package com.br.dradezo.arq.glb.homefactory.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

public final class FacadeHome {


 /**
  * Tag passed with each log call of getEjbHome to name the method in the log.
  */
 private final static String CST_METODO ="getEjbHome";

public FacadeHome() {
  }
/**
     * Metodo: getEjbHome
     * Descrição: Retorna o objeto home para criar objetos
     * @param modulo - Nome do modulo usado para localizar o arquivo properties
     * @param nomeBean - Nome do Ejb que sera criado
     * @param classeDaHome - classe home para o Ejb que sera criado
     * @return Object
     * @exception Exception
     **/
 public static Object getEjbHome(String modulo, String nomeBean, Class classeDaHome) throws ClassNotFoundException, Exception {
 
    Log logger = null;
    logger = new Log("glb", FacadeHome.class);
    
   
    logger.setInfo("Metodo iniciado",CST_METODO);
        
    //Constantes
    String CST_REMOTAIN = "IN";
    String CST_REMOTAOUT = "OUT";
    String CST_LOCAL = "LOC";
    
    //Variaveis
    Object objRet = null;
    String tipoLoockup = null;
    String jndiBean = null;
    String urlServer = null;
    String factoryServer = null;
    
    logger.setDebug("MODULO  - "+modulo+ " Nome do Bean - " + nomeBean, CST_METODO);
    
    // The properties file is read again on every call; a missing lookup type or JNDI name throws
    // here, so tipoLoockup is never null below.
    FactoryConfig cnf = new FactoryConfig(modulo, nomeBean);
    tipoLoockup = cnf.getTipoLoockup();
    jndiBean = cnf.getJndiBean();
    urlServer = cnf.getUrlServer();
    factoryServer = cnf.getFactoryServer();
    
    // A new factory per call, so its cached InitialContext lives only for this one lookup.
    HomeFactory objHF = new HomeFactory(modulo);
    logger.setDebug("MODULO  - "+modulo+ " Obtendo o home factor", CST_METODO);
    
    // Exact, case-sensitive match: a value like "in" or " IN " passes the config check but ends in
    // the unknown-type error.
    if (tipoLoockup.equals(CST_REMOTAIN)) {
    	 logger.setDebug("MODULO  - "+modulo+ " Entrando em REMOTAIN", CST_METODO);
        objRet = objHF.getEJBHomeIN(jndiBean, classeDaHome);
    } else if (tipoLoockup.equals(CST_REMOTAOUT)) {
    	 logger.setDebug("MODULO  - "+modulo+ " Entrando em REMOTAOUT", CST_METODO);
        objRet = objHF.getEJBHomeOUT(jndiBean, classeDaHome, urlServer, factoryServer);
    } else if (tipoLoockup.equals(CST_LOCAL)) {
    	 logger.setDebug("MODULO  - "+modulo+ " Entrando em LOCAL", CST_METODO);
        objRet = objHF.getEJBLocalHome(jndiBean);
    } else {
    	logger.setDebug("MODULO  - "+modulo+ " ELSE", CST_METODO);
        throw new BusinessException("Tipo de lookup desconhecido");
    }
    
    
    
    return objRet;
  }
 
}
