package com.br.dradezo.arq.glb.homefactory.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 *
 * Descrição: Carrega o arquivo que contém as informações para o loockup
 */
class FactoryConfig {

  //Variável da classe que será usada na criação do objeto home no momento do loockup
  private String nomeBean = null;
  //Variável de carga dos atributos contidos no arquivo de propriedades
  private Properties p = null;
  //Tipo de Loockup
  private String tipoLoockup = null;
  //Nome Jndi do componente
  private String jndiName = null;
  //Nome do servidor
  private String urlServer = null;
  //Nome do factoryServer
  private String factoryServer = null;
  //Nome do modulo para o arquivo properties
  private String modulo = null;
  
  private Log logger = null;
  

  /**
   * Nothing is cached between instances: each construction reads the module file from disk.
   */
  public FactoryConfig(String modulo, String nomeBean) throws BusinessException, IOException, FileNotFoundException, Exception {
	  final String CST_METODO ="FactoryConfig";
	    logger = new Log("glb", FactoryConfig.class);
	    logger.setInfo("Metodo iniciado",CST_METODO);
	    this.modulo = modulo;
    /*Obtem o caminho e o nome do arquivo properties*/
    String pathFile = "C:/Sistemas/_config/" + modulo + "_factory.properties";
    
    logger.setDebug("MODULO  - "+modulo+ " Path config - " + pathFile, CST_METODO);
    
    this.nomeBean = nomeBean;
    // The file name is a fixed directory plus the module and a fixed suffix. For example, modulo
    // "vendas" opens C:/Sistemas/_config/vendas_factory.properties; a missing file ends
    // construction with FileNotFoundException.
    FileInputStream input = new FileInputStream(pathFile);
    try {
      p = new Properties();
      p.load(input);
      // Must come after load, since setProperties reads only from p; it throws BusinessException
      // when a required key is absent or blank.
      setProperties();
    } finally {
      input.close();
    }
    logger.setDebug("Close file factory.properties", CST_METODO);
  }
  

  /****************************************************************
   * Metodo: setProperties                                           *
   * Descrição: Obtem os nomes do tipo de Loockup, nome do Bean,   *
   * nome do servidor e nome do factoryServer                    *
   ****************************************************************/
  private void setProperties() throws BusinessException, Exception {
	  // Each key is a fixed prefix joined to nomeBean with no separator. For example, nomeBean
	  // "Cliente" reads tipoLoockupCliente, jndiBeanCliente, urlServerCliente and
	  // factoryServerCliente. A key absent from the file yields null.
	  final String CST_METODO ="setProperties";
	  logger.setInfo("Metodo iniciado",CST_METODO);
	  
    //Obtendo o tipo de loockup
	  tipoLoockup = p.getProperty("tipoLoockup" + nomeBean);

    //Obtendo o jndi Bean
    jndiName = p.getProperty("jndiBean" + nomeBean);

    //Obtendo o nome do servidor
    urlServer = p.getProperty("urlServer" + nomeBean);

    //Obtendo o nome do factoryServer
    factoryServer = p.getProperty("factoryServer" + nomeBean);
    
    logger.setDebug("MODULO  - "+modulo+ " Tipo lockup - "+ tipoLoockup, CST_METODO);
    logger.setDebug("MODULO  - "+modulo+ " Jndi Bean - "+ jndiName, CST_METODO);
    logger.setDebug("MODULO  - "+modulo+ " Url server - "+ urlServer, CST_METODO);
    logger.setDebug("MODULO  - "+modulo+ " Factor Server - "+ factoryServer, CST_METODO);
    
    

    //verificacao dos valores obrigatorios
    if (tipoLoockup == null || tipoLoockup.trim().equals(""))
      throw new BusinessException("O tipo lockup esta nulo ou vazio");

    // Only type and JNDI name are required here; urlServer and factoryServer may stay null,
    // because only the OUT lookup uses them and HomeFactory checks them there.
    if (jndiName == null || jndiName.trim().equals(""))
      throw new BusinessException("O nome jndi esta nulo ou vazio");
  }

  /****************************************************************
   * Metodo: getTipoLoockup                                          *
   * Descrição: Retorna o tipo de loockup a ser realizado          *
   ****************************************************************/
  public String getTipoLoockup() {
    // Never null or blank once construction succeeds.
    return tipoLoockup;
  }

  /****************************************************************
   * Metodo: getJndiBean                                             *
   * Descrição: Retorna o o nome o bean. Este nome é utilizado     *
   * no loockup para criar o objeto                              *
   ****************************************************************/
  public String getJndiBean() {
    return jndiName;
  }

  /****************************************************************
   * Metodo: getUrlServer                                            *
   * Descrição: Retorna o nome do servidor para realizar o loockup *
   ****************************************************************/
  public String getUrlServer() {
    return urlServer;
  }

  /****************************************************************
   * Metodo: getFactoryServer                                        *
   * Descrição: Retorna o nome do servidor factory realizar o      *
   * loockup para criacao do Bean                                *
   ****************************************************************/
  public String getFactoryServer() {
    return factoryServer;
  }
}
