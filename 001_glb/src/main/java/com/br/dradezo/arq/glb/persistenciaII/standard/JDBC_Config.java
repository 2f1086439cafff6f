package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Classe que obtem a URL do banco da utilizado para JDBC a partir dos arquivos
 * de configuração
 *
 *
 */

class JDBC_Config {

    Log log = null;
    /**
     * Url do banco de dados para concao JDBC
     */
    private String url = null;
    /**
     * User do banco de dados para conexao JDBC
     */
    private String user = null;
    /**
     * password do banco de dados para conexao JDBC
     */
    private String password = null;
    /**
     * jndi codificado usado para obter a configuracao.
     */
    private String jndi;

    /**
     * Construto utilizado para passar o jndi codificado utilzado para o
     * controle de conexao
     */
    public JDBC_Config(String jndi) throws BusinessException {

        log = new Log("glb", JDBC_Config.class);
        this.jndi = jndi;
        getConfig();
    }

    /**
     * Metodo utilizado para pegar a url do banco de dados a partir do jndi
     * enviado por parametro
     */
    private void getConfig() throws BusinessException {

        final String CST_METODO = "getConfig";

        log.setDebug("Metodo iniciado", CST_METODO);

        try {

            String jdbc = null;
            String pathFile = "C:/Sistemas/_config/" + "jdbc.properties";

            FileInputStream f = new FileInputStream(pathFile);

            log.setDebug("Criando o file input strean", CST_METODO);

            Properties p = new Properties();
            p.load(f);

            log.setDebug("Obtendo o Properties", CST_METODO);
            log.setDebug("jndi - " + jndi, CST_METODO);

            jdbc = jndi.substring(14);


            log.setDebug("Obtendo o JDBC - " + jdbc, CST_METODO);

            url = p.getProperty("jdbc_" + jdbc.trim());
            log.setDebug("url - " + url, CST_METODO);
            user = p.getProperty("user_" + jdbc.trim());
            log.setDebug("user - " + user, CST_METODO);
            password = p.getProperty("password_" + jdbc.trim());

        } catch (IOException e) {
            throw new BusinessException(e);
        }
    }
    /**
     * Metodo para obter a senha a senha para JDBC
     * @return senha
     */
    public String getPassword() {
        return password;
    }

    /**
     * Metodo para obter a URL do banco para utilzacao do JDBC
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Metodo para obter o usr para conexao JDBC
     * @return usr
     */
    public String getUser() {
        return user;
    }
}
