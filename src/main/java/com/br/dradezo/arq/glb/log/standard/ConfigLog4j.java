/*
 * Configures a given log4j Logger for one module from a properties file. execute reads the
 * module-prefixed LEVEL, APPENDER, LAYOUTFILE and LAYOUTCONSOLE keys, sets the level, clears
 * existing appenders, then attaches file and/or console appenders. setLogger and setModulo must be
 * called before execute, because every step reads those fields. Only missing or unreadable
 * configuration is thrown as LogException; failures while configuring the logger are printed to
 * standard output and swallowed.
 */
package com.br.dradezo.arq.glb.log.standard;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

class  ConfigLog4j {

      /**
       * Logger being configured; it is supplied through setLogger and changed in place, not
       * created here.
       */
      private Logger logger = null;
      private Class myClass = null;
      /**
       * Module prefix used both to build the property keys and to name the log file.
       */
      private String modulo = null;
      private String level  = null;
      private String appender = null;
      private String layoutFile = null;
      private String layoutConsole = null;

      /**
       * Le as propriedades e configura o logger
       */
      public void execute() throws LogException{

              // Order matters: the properties must be loaded before the level and appenders that
              // depend on them are applied.
              getConfigProp( );
              configuraLogger();
              tipoLog();
      }

      /**
       * Obtem as propriedades lidas do file de propriedades
       */
      private void getConfigProp() throws LogException {

              try {
                           String pathFile = null;
                           Properties p = new Properties();

                           // Resolves to C:/Sistemas/_config/log_config.properties, one file
                           // shared by all modules.
                           pathFile = CatalogoLog.CST_DIR_CONFIG+"log_config.properties";

                           FileInputStream f = new FileInputStream(pathFile);
                           // The finally block closes the stream even when load fails.
                           try {
                                p.load(f);
                           } finally {
                                f.close();
                           }

                           // Keys are prefixed by module, so modulo "VND" reads VND_LEVEL; each
                           // missing key aborts with a LogException naming it, and the keys after
                           // it are not read.
                           level = p.getProperty(modulo+"_"+"LEVEL");
                           if (level == null) throw new LogException("level = null");

                           appender = p.getProperty(modulo+"_"+"APPENDER");
                           if (appender == null) throw new LogException("appender = null");

                           layoutFile  = p.getProperty(modulo+"_"+"LAYOUTFILE");
                           if (layoutFile== null) throw new LogException("layoutfile = null");

                           layoutConsole    = p.getProperty(modulo+"_"+"LAYOUTCONSOLE");
                           if (layoutConsole == null) throw new LogException("layoutconsole = null");

               } catch (FileNotFoundException e) {
                     throw new LogException("File not found exception - "+e.getMessage());
               } catch (IOException e) {
                  throw new LogException("IOEception - "+e.getMessage());
               } catch (Exception e) {
                     // The LogExceptions thrown above also land here and are rewrapped with the
                     // same message.
                     throw new LogException(e.getMessage());
               }
      }

      /**
       * Faz a configuração basica do logger
       */
      private void configuraLogger(){

           // Clearing the appenders before tipoLog adds new ones keeps a repeated configuration
           // from duplicating output; errors here are only printed.
           try{
                   //adiciona o nivel para o logger

                    logger.setLevel(getLogLevel());

                    //Remove todos os appender
                    logger.removeAllAppenders();

           }catch(Exception e){
                System.out.println( e.getMessage());
           }

      }

         /**
          * Retorna o nivel de mensagem de log a ser logado
          * @return Level do log4J
          */
      private Level getLogLevel(){

          // Matching is exact and case-sensitive, so any other value, such as "debug" or "TRACE",
          // falls through to null.
          if (level.equals("DEBUG") ){
                 return Level.DEBUG;
          }
          ;
          if (level.equals("INFO") ){
                 return Level.INFO;
          }
          ;
          if (level.equals("WARN") ){
                 return Level.WARN;
          }
          ;
          if (level.equals("ERROR") ){
                 return Level.ERROR;
          }
          ;
          if (level.equals("FATAL") ){
                 return Level.FATAL;
          }
          ;
          return null;
     }

      /**
       * Tipo de log a ser criado
       */
      private void tipoLog(){

             try{

                   // Each character of the appender value selects one target: F adds a file
                   // appender, C adds a console appender, and other characters are ignored; "FC"
                   // adds both, while "FF" attaches two file appenders to the same file.
                   for (int i=0;i<appender.length();i++){
                                    char c = appender.charAt(i);
                                    if (c == 'F'){
                                          fileAppender();
                                    }
                                    if (c == 'C'){
                                          consoleAppender();
                                    }
                   }
              }catch(Exception e){
                     System.out.println( e.getMessage());
              }

      }

      /*
       * Cria um Filel Appender para o logger
       */
      private void fileAppender(){

                // For modulo "VND" this is C:/Sistemas/_log/VND_log.txt.
                String fileSave = CatalogoLog.CST_DIR_LOG+modulo+"_"+"log.txt";

                try {

                    // If the file cannot be opened, the IOException is printed and no file
                    // appender is added.
                    Appender fileAppender = new FileAppender(getLayout(layoutFile), fileSave);
                    logger.addAppender(fileAppender);

                 } catch ( IOException e ) {
                       System.out.println( e.getMessage());
                 }
      }

      /**
       * Cria um console appender para o logger
       */

      private void consoleAppender(){

                try {
                    // Console output uses its own pattern from LAYOUTCONSOLE, independent of the
                    // file layout.
                    Appender consoleAppender = new ConsoleAppender( getLayout(layoutConsole) );
                    logger.addAppender( consoleAppender );
                } catch ( Exception e ) {
                    System.out.println( e.getMessage());
                }
       }

       /**
        * Retorna o PatterLayout passado como parametro
        * @param pattern
        * @return
        */
       private PatternLayout getLayout(String pattern){

                // The property value is passed directly as a log4j conversion pattern.
                return new PatternLayout(pattern);
       }

       public void setLogger(Logger logger){

              this.logger = logger;
       }

       public void setModulo(String modulo){

               this.modulo = modulo;
       }

       public void setMyClass(Class myClass){

               this.myClass = myClass;
       }
}
