package com.talronor.mobile.bi.core.services;

import android.content.Context;

import com.talronor.mobile.bi.service.proxy.ServiceAgent;
import com.talronor.mobile.bi.service.proxy.ServiceException;

import java.util.List;

/**
 * Lists the database entries the server offers to the current credentials.
 */
public class DatabaseEntryService extends BaseService
{
    /**
     * Non-default constructor
     * @param context
     */
    public DatabaseEntryService(Context context)
    {
        super(context);
    }

    /**
     * Asks the server; runs on a worker thread.
     * @return the entry names in server order
     * @throws ServiceException
     */
    public List<String> getDatabaseEntryList() throws ServiceException
    {
        ServiceAgent agent = ServiceFactory.getInst().getConfigurationService().createServiceAgent();

        try
        {
            return agent.getDatabaseEntryNameList();
        }
        finally
        {
            agent.close();
        }
    }
}
