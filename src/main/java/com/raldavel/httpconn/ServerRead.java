/*
 * Forwards read requests to the ServerConnect held by the ObjectTransporter singleton, which is
 * fetched afresh on each call. Requests come in three shapes: one reference, one reference with an
 * association type, or a list of references. Any exception is printed and swallowed, so the caller
 * gets no failure signal.
 */
package com.raldavel.httpconn;

import com.raldavel.util.ObjectTransporter;

import java.util.List;

public class ServerRead
{
	public void serverInterfaceRead(String localUuid, String objectType, int schRequest, int objectKey, String reference)
	{
		try
		{
			ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
			ServerConnect serverConn = ot.serverConnect;			
			serverConn.serverConnectRead(localUuid, objectType, schRequest, objectKey, reference);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void serverInterfaceRead(String localUuid, String objectType, String assocType, int schRequest, int objectKey, String reference)
	{
		try
		{
			ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
			ServerConnect serverConn = ot.serverConnect;			
			serverConn.serverConnectRead(localUuid, objectType, assocType, schRequest, objectKey, reference);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

	public void serverInterfaceRead(String localUuid, String objectType, int schRequest, int objectKey, List<String> referenceList)
	{
		try
		{
			ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
			ServerConnect serverConn = ot.serverConnect;
			serverConn.serverConnectRead(localUuid, objectType, schRequest, objectKey, referenceList);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shared handler that read results are routed to; it is looked up on each call,
	 * not cached.
	 */
	public ServerCallbackHandle getServerCallback()
	{
		ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		return ot.serverCallback;
	}

}
