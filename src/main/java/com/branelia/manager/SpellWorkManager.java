/*
 * Wraps GyObjectDbManger for SpellModel records. Adding goes through addAsync, while query by
 * message id, delete and update call the matching GyObjectDbManger methods directly. getInstance
 * creates the instance lazily with no locking.
 */
package com.branelia.manager;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.SpellModel;

public class SpellWorkManager {
    
    private static SpellWorkManager instance;
    
    private SpellWorkManager(){
        
    }
    
    public static SpellWorkManager getInstance(){
        if (instance == null) {
            instance = new SpellWorkManager();
        }
        return instance;
    }
    
    public void addSpellWordMessage(final SpellModel model){
       
        GyObjectDbManger.addAsync(model);
    }
    
    public SpellModel querySpellWordMessage(String msgID){
        final SpellModel model = GyObjectDbManger.query(SpellModel.class, msgID);
        return model;
    }
    
    public void delSpellWorkMessage(final SpellModel model){
        GyObjectDbManger.delete(model);
        }
    
    public void upDataMessage(final SpellModel model){
        GyObjectDbManger.update(model);
    }
}
