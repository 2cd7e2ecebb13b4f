/*
 * Static helpers that decode a response map's "returnedContent" JSON into challenge models,
 * participant lists and one-field success or error bodies. Each one goes through the inherited
 * parseItem and yields null when that parse logs an error.
 */
package com.syterel.com.android.migym.galaxy.mapper;

import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.models.Challenges;
import com.syterel.com.android.migym.galaxy.models.ErrorResponse;
import com.syterel.com.android.migym.galaxy.models.Participants;
import com.syterel.com.android.migym.galaxy.models.SuccessResponse;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ChallengeMapper extends ObjectMapper {
    /**
     * Throws, so the class can never be instantiated. Every member is static.
     */
    private ChallengeMapper() {
       throw new AssertionError();
    }
    
    /**
     * Challenges extends ArrayList<Challenge>, so the content is expected to be a JSON array of
     * challenge objects.
     */
    public static Challenges parseChallenges(final Map<String, Object> map) {
        TypeReference<Challenges> typeRef = new TypeReference<Challenges>() {};
        return (Challenges)parseItem(extractStringFromMap(map), typeRef);
    }
    
    public static Challenge parseChallenge(final Map<String, Object> map) {
        TypeReference<Challenge> typeRef = new TypeReference<Challenge>() {};
        return (Challenge)parseItem(extractStringFromMap(map), typeRef);
    }
    
    public static Participants parseParticipants(final Map<String, Object> map) {
        TypeReference<Participants> typeRef = new TypeReference<Participants>() {};
        return (Participants)parseItem(extractStringFromMap(map), typeRef);
    }
    
    /**
     * Decodes exactly as parseParticipants does. The result depends only on the map's content.
     */
    public static Participants parseParticipantsInsertChallenge(final Map<String, Object> map,
            final Integer challengeId) {
        TypeReference<Participants> typeRef = new TypeReference<Participants>() {};
        return (Participants)parseItem(extractStringFromMap(map), typeRef);
    }
    
    public static SuccessResponse parseResult(final Map<String, Object> map) {
        TypeReference<SuccessResponse> typeRef = new TypeReference<SuccessResponse>() {};
        return (SuccessResponse)parseItem(extractStringFromMap(map), typeRef);
    }
    
    /**
     * A JSON object without a message property still gives an ErrorResponse, with message left
     * null, because unknown properties are ignored.
     */
    public static ErrorResponse parseMessage(final Map<String, Object> map) {
        TypeReference<ErrorResponse> typeRef = new TypeReference<ErrorResponse>() {};
        return (ErrorResponse)parseItem(extractStringFromMap(map), typeRef);
    }
}
