/*
 * Wraps GyObjectDbManger for LogicSave records. Adding goes through addAsync, while query by
 * message id, delete and update call the matching GyObjectDbManger methods directly. getInstance
 * creates the instance lazily with no locking.
 */
package com.branelia.manager;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.LogicSave;

public class LogicManager {
    
    private static LogicManager instance;
    
    private LogicManager(){
        
    }
    
    public static LogicManager getInstance(){
        if (instance == null) {
            instance = new LogicManager();
        }
        return instance;
    }
    
    public void addLogicMessage(final LogicSave model){
       
        GyObjectDbManger.addAsync(model);
    }
    
    public LogicSave queryLogicMessage(String msgID){
        final LogicSave model = GyObjectDbManger.query(LogicSave.class, msgID);
        return model;
    }
    
    public void delLogicMessage(final LogicSave model){
        GyObjectDbManger.delete(model);
        }
    
    public void upDataMessage(final LogicSave model){
        GyObjectDbManger.update(model);
    }
}
