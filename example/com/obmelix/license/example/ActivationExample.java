package com.obmelix.license.example;

import com.obmelix.license.bo.HttpRequester;
import com.obmelix.license.bo.HttpsRequester;
import com.obmelix.license.bo.Requester;
import com.obmelix.license.protocol.ErrorResponse;
import com.obmelix.license.protocol.Response;
import com.obmelix.license.v1.model.Device;
import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.model.Product;
import com.obmelix.license.v1.model.VersionModel;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;
import com.obmelix.license.v1.protocol.responses.V1Response;

/**
 * Example: asks the licence server to activate a licence key and prints the reply.
 * Arguments: serverUrl licenceKey [keystorePath keystorePassword]; an https:// URL is sent with
 * HttpsRequester, with the client certificate from the keystore where one is given.
 */
public class ActivationExample {

    /**
     * The main method.
     *
     * @param args the arguments
     * @throws Exception the exception
     */
    public static void main(String[] args) throws Exception {
        String serverUrl = args[0];
        Requester requester = !serverUrl.startsWith("https://") ? new HttpRequester(serverUrl)
                : args.length > 3 ? new HttpsRequester(serverUrl, args[2], args[3])
                : new HttpsRequester(serverUrl);

        VersionModel version = new VersionModel(new Product("EX-1", "Example product"), 1, 0, 0);
        Instance instance = new Instance("example-instance", new Device("example-device"), version);
        Response reply = requester.sendRequest(new ActivationRequest(instance, new License(args[1])));

        Object returnCode = reply instanceof V1Response ? ((V1Response) reply).getReturnCode()
                : ((ErrorResponse) reply).getReturnCode();
        System.out.println(reply.getClass().getSimpleName() + ": " + returnCode);
    }
}
