package com.norvirex.norvirex.model;

/**
 * Body of a RemoteApi call that no screen sends yet; its fields come with its first caller.
 */
public class AcademyRegistrationRequest {
}
