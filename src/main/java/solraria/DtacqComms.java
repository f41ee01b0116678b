/*
 * Holds the port number shared by code that uses this interface.
 */
package solraria;

public interface DtacqComms {
	int PORT = 53504;
}
