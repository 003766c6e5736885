// Stands in for the Facebook SDK's GraphResponse: the answer to a Graph request.
package com.facebook;

public class GraphResponse {
}
