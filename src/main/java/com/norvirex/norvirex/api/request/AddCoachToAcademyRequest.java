package com.norvirex.norvirex.api.request;

/**
 * Body of a RemoteApi call that no screen sends yet; its fields come with its first caller.
 */
public class AddCoachToAcademyRequest {
}
